/*
 * Converts each new layout size from integer pixels to a float Size, passes it to onSizeChanged
 * first, and then stores the same value in sizeState.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

internal class SizeChangedHandler(
    private val onSizeChanged: (Size) -> Unit,
    private val sizeState: MutableState<Size>,
): (IntSize) -> Unit {
    override fun invoke(intSize: IntSize) {
        onSizeChanged(intSize.toSize())
        sizeState.value = intSize.toSize()
    }
}
