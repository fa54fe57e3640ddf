/*
 * Wraps a color picker sheet as a composable lambda that reads the current color from shared state
 * and writes each picked color back into that state.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.norlador.drawnguess.presentation.drawing.dialog.ColorPickerDialog
import kotlinx.coroutines.CoroutineScope

internal class ColorPickerContent(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val selectedColor: MutableState<Color>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ColorPickerDialog(
            scope,
            sheetState,
            selectedColor.value,
            remember { { color: Color -> selectedColor.value = color } }
        )
    }
}
