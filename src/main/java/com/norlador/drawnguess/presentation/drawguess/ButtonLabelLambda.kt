/*
 * Supplies a composable lambda for a Row-based slot that shows a plus sign. Its styling matches
 * ButtonIconLambda's glyph: secondary font, 20 sp, semi-bold, ButtonTextColor over bodyLarge.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.norlador.drawnguess.ui.theme.ButtonTextColor
import com.norlador.drawnguess.ui.theme.secondaryFontFamily

internal object ButtonLabelLambda {
    val instance: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "+",
            style = MaterialTheme.typography.bodyLarge.copy(color = ButtonTextColor, fontSize = 20.sp, fontFamily = secondaryFontFamily, fontWeight = FontWeight.SemiBold)
        )
    }
}
