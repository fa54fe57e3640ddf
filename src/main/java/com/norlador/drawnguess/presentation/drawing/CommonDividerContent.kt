/*
 * Composable lambda that renders CommonDivider in the color fixed when this object is built.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class CommonDividerContent(
    private val color: Color
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CommonDivider(color = color)
    }
}
