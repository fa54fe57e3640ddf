/*
 * Draws text whose letters are transparent, so only their shadow shows: blurred by radius and
 * coloured TextColor. The shadow keeps its default zero offset, so it sits exactly under the
 * letters.
 */
package com.norlador.drawnguess.component

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.norlador.drawnguess.ui.theme.TextColor

/**
 * [text] blurred by [radius] px where Modifier.blur does nothing (before Android 12): only the
 * blurred shadow of transparent letters is drawn.
 */
@Composable
fun BlurText(text: String, radius: Float, fontSize: TextUnit) {
    // displayLarge supplies the font and weight; only colour, size and shadow are overridden.
    Text(
        text = text,
        modifier = Modifier.padding(start = 5.dp, top = 3.dp, end = 5.dp),
        style = MaterialTheme.typography.displayLarge.copy(
            color = Color.Transparent,
            fontSize = fontSize,
            shadow = Shadow(color = TextColor, blurRadius = radius),
        ),
    )
}
