/*
 * Size-change callback that converts the measured integer pixel size to a float Size, passes it to
 * onSizeChanged and records it in sizeState.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

private class SizeChangeListener(
    val onSizeChanged: (Size) -> Unit,
    val sizeState: MutableState<Size>
) : (IntSize) -> Unit {
    override fun invoke(intSize: IntSize) {
        // The callback runs before sizeState is updated, so anything it reads from sizeState still
        // holds the previous size.
        onSizeChanged(intSize.toSize())
        sizeState.value = intSize.toSize()
    }

}
