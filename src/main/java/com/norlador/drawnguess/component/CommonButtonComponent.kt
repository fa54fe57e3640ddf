/*
 * The action button the screens share: 56 dp tall, full width, rounded by 16 dp, in the highlight
 * colour, with a bold label in the primary font.
 */
package com.norlador.drawnguess.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.ui.theme.buttonTextColor
import com.norlador.drawnguess.ui.theme.highlightColor
import com.norlador.drawnguess.ui.theme.primaryFontFamily

/** The app's full-width action button with its [text] label. */
@Composable
fun CommonButtonComponent(text: String, fontSize: TextUnit = 22.sp, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(56.dp),
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(containerColor = highlightColor, contentColor = buttonTextColor),
    ) {
        // maxLines = 1 keeps the height fixed. A label too long for the width is cut off rather
        // than wrapped, so a long label needs a smaller fontSize.
        Text(text = text, fontSize = fontSize, fontFamily = primaryFontFamily, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}
