/*
 * Loads the labels and the model from assets once, at construction. It keeps reusable input and
 * output buffers sized to them, so every classification shares these same instances.
 */
package com.norlador.drawnguess.presentation.drawing.tensor

import android.content.Context
import com.norlador.drawnguess.core.extensions.readLinesFromAssets
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.tensorflow.lite.Interpreter

/**
 * The recognition model and the buffers RecognizeDrawingAction fills: a 28x28 grey image in,
 * one score per line of labels.txt out.
 */
class ImageClassifier(context: Context) {
    val labels: List<String> = context.readLinesFromAssets("labels.txt")
    val interpreter = Interpreter(
        ByteBuffer.wrap(context.assets.open("drawing_model.bin").use { it.readBytes() })
    )
    /**
     * 28 × 28 × 4 bytes holds one 4-byte float per pixel, in the device's byte order.
     */
    val inputBuffer: ByteBuffer? = ByteBuffer.allocateDirect(28 * 28 * 4).order(ByteOrder.nativeOrder())
    val pixels = IntArray(28 * 28)
    /**
     * One row of labels.size scores, for a batch of one.
     */
    val output = arrayOf(FloatArray(labels.size))
}
