/*
 * Wraps the color picker so it can be called like a composable function, showing the dialog with
 * the current color and writing each picked color back into the shared state.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.norlador.drawnguess.presentation.drawing.dialog.ColorPickerDialog
import kotlinx.coroutines.CoroutineScope

class ColorPickerSheetContent(
    private val sheetState: SheetState,
    private val colorState: MutableState<Color>,
    private val scope: CoroutineScope
) {

  @Composable
  operator fun invoke() {
    // The setter lambda is remembered, so recompositions pass the same callback instance instead
    // of a new one each time.
    ColorPickerDialog(
        scope,
        sheetState,
        colorState.value,
        remember<(Color) -> Unit> { { colorState.value = it } }
    )
  }
}
