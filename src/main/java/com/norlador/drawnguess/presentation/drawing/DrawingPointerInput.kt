/*
 * Wires drag gestures to drawing and recognition. Every drag movement appends a segment to lines
 * through DrawLineOnDrag, and releasing the drag runs RecognizeDrawingAction over all lines drawn
 * so far. onDone goes to both, so it fires on each movement and again after recognition. sizeState
 * must already hold a measured, non-zero canvas size, or recognition is skipped; bitmapState and
 * pngState receive the rendered bitmaps.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density

import com.norlador.drawnguess.presentation.drawing.tensor.ImageClassifier
import com.norlador.drawnguess.presentation.pass_n_play.data.Line

import android.graphics.Bitmap

internal suspend fun PointerInputScope.detectDrawingGestures(
    lines: SnapshotStateList<Line>,
    density: Density,
    classifier: ImageClassifier,
    onResult: (String) -> Unit,
    onImage: (ByteArray?) -> Unit,
    onDone: () -> Unit,
    sizeState: MutableState<Size>,
    bitmapState: MutableState<Bitmap?>,
    pngState: MutableState<Bitmap?>,
    colorState: State<Color>,
) {
    detectDragGestures(
        onDragEnd = RecognizeDrawingAction(
            lines = lines,
            density = density,
            onResult = onResult,
            onImage = onImage,
            onDone = onDone,
            classifier = classifier,
            sizeState = sizeState,
            bitmapState = bitmapState,
            pngState = pngState,
        ),
        onDrag = DrawLineOnDrag(
            onStart = onDone,
            lines = lines,
            colorState = colorState
        )
    )
}
