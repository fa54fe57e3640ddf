/*
 * Renders one private-use character as bold 20sp text in the secondary font family, so what
 * appears on screen depends entirely on which glyph that font maps to the code point.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.norlador.drawnguess.ui.theme.secondaryFontFamily
import com.norlador.drawnguess.ui.theme.textColor

/**
 * The RowScope receiver means this can only be called inside a Row; titleLarge supplies the base
 * style, with color, size, font and weight overridden.
 */
@Composable
fun RowScope.MinusIcon() {
    // Keep this style identical to PlusIcon so the pair matches in a row.
    Text(
        text = "\uf068", style = MaterialTheme.typography.titleLarge.copy(
            color = textColor, fontSize = 20.sp, fontFamily = secondaryFontFamily,
            fontWeight = FontWeight.Bold
        )
    )
}
