/*
 * Renders DrawingScreen with the classifier, the shared line list, the color and the touch handler
 * fixed at construction. onResult is passed as the screen's guess callback and onImage as its
 * bitmap callback, which gets PNG bytes or null. Size changes go to an empty handler, so nothing
 * here reacts to them.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color

import com.norlador.drawnguess.presentation.drawing.tensor.ImageClassifier
import com.norlador.drawnguess.presentation.pass_n_play.data.Line

internal class DrawingScreenContent(
    private val classifier: ImageClassifier,
    private val lines: SnapshotStateList<Line>,
    private val color: Color,
    private val onTouch: () -> Unit,
    private val onResult: (String) -> Unit,
    private val onImage: (ByteArray?) -> Unit,
    private val onFinish: (String) -> Unit,
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DrawingScreen(
            imageClassifier = classifier,
            lines = lines,
            color = color,
            onTouch = onTouch,
            onChangeSize = {},
            onBitmapReady = onImage,
            onGuess = onResult,
        )
    }
}
