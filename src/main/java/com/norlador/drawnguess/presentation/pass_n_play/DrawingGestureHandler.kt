/*
 * Wires drag detection for the drawing canvas. Each drag movement adds a segment through
 * DrawLineAction, and lifting the pointer renders the lines to PNG bytes through
 * SaveDrawingAction. Both actions share one lines list, while the size and bitmap states are used
 * only when saving.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import com.norlador.drawnguess.presentation.pass_n_play.data.Line

private class DrawingGestureHandler(
    val lines: SnapshotStateList<Line>,
    val density: Density,
    val onResult: (ByteArray?) -> Unit,
    val onDone: () -> Unit,
    val sizeState: MutableState<Size>,
    val bitmapState: MutableState<Bitmap?>,
    val colorState: State<Color>
) {
    /**
     * Must run inside a pointer-input coroutine, because detectDragGestures suspends and keeps
     * handling drags until that coroutine is cancelled.
     */
    suspend fun PointerInputScope.handleDrag() {
        // onDone is also DrawLineAction's onStart, so it runs on every drag event as well as after
        // each save; density is qualified because PointerInputScope has its own density.
        detectDragGestures(
            onDragEnd = SaveDrawingAction(
                lines,
                this@DrawingGestureHandler.density,
                onResult,
                onDone,
                sizeState,
                bitmapState
            ),
            onDrag = DrawLineAction(onDone, lines, colorState)
        )
    }

}
