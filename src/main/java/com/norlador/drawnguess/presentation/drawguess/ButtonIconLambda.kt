/*
 * Supplies a composable lambda for a Row-based slot that draws one glyph in the secondary font
 * family. The glyph is 20 sp, semi-bold and ButtonTextColor, layered over the theme's bodyLarge
 * style.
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

internal object ButtonIconLambda {
    /**
     * The style is copied from MaterialTheme when the lambda runs, so it follows whichever theme
     * encloses the call.
     */
    val instance: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "\uF068",
            style = MaterialTheme.typography.bodyLarge.copy(color = ButtonTextColor, fontSize = 20.sp, fontFamily = secondaryFontFamily, fontWeight = FontWeight.SemiBold)
        )
    }
}
