/*
 * Drag-end callback that rasterizes the current lines into a bitmap the size of the canvas, stores
 * it in bitmapState, reports it as PNG bytes through onResult, and then calls onDone.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import com.norlador.drawnguess.core.extensions.renderLinesToBitmap
import com.norlador.drawnguess.presentation.pass_n_play.data.Line
import java.io.ByteArrayOutputStream

internal class SaveDrawingAction(
    val lines: SnapshotStateList<Line>,
    val density: Density,
    val onResult: (ByteArray?) -> Unit,
    val onDone: () -> Unit,
    val sizeState: MutableState<Size>,
    val bitmapState: MutableState<Bitmap?>
) : () -> Unit {
    /**
     * Zero width or height means the canvas has not been measured yet; in that case neither
     * bitmapState nor onResult is touched, but onDone still runs.
     */
    override fun invoke() {
        // Only render once the canvas has been measured
        if (sizeState.value.width > 0 && sizeState.value.height > 0) {
            bitmapState.value = renderLinesToBitmap(lines, sizeState.value, density)
            // If rendering yields null, onResult receives null instead of bytes.
            val byteArray = bitmapState.value?.let {
                ByteArrayOutputStream().apply {
                    // PNG is lossless, so the encoder ignores the quality value 100.
                    it.compress(Bitmap.CompressFormat.PNG, 100, this)
                }.toByteArray()
            }
            onResult(byteArray)
        }
        // Runs whether or not a bitmap was produced.
        onDone()
    }

}
