// Stand-in for org.tensorflow.lite.Interpreter: tensorflow-lite is served, but it loads Android-only
// native code. This one runs the one kind of model the app ships: a single dense layer followed by
// softmax. The model is a little-endian float32 matrix with one row of weights per output class,
// each row as long as the input tensor.
package org.tensorflow.lite

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.exp

class Interpreter(model: ByteBuffer) {
    private val weights = model.duplicate().order(ByteOrder.LITTLE_ENDIAN).let { buffer ->
        buffer.rewind()
        FloatArray(buffer.remaining() / 4) { buffer.getFloat() }
    }

    /** Reads the float input tensor inputs[0] from its start and writes the class scores to outputs[0][0]. */
    fun runForMultipleInputsOutputs(inputs: Array<out Any?>, outputs: Map<Int, Any>) {
        val source = inputs[0] as ByteBuffer
        val input = source.duplicate().order(source.order())
        input.rewind()
        val x = FloatArray(input.remaining() / 4) { input.getFloat() }
        @Suppress("UNCHECKED_CAST")
        val scores = (outputs[0] as Array<FloatArray>)[0]
        // Shapes are not checked here: with 6 weights, 3 inputs and 5 scores, only scores 0 and 1
        // are written; the library throws IllegalArgumentException on a shape mismatch.
        val logits = DoubleArray(minOf(scores.size, weights.size / x.size)) { row ->
            x.indices.sumOf { col -> (weights[row * x.size + col] * x[col]).toDouble() }
        }
        val max = logits.maxOrNull() ?: return
        val sum = logits.sumOf { exp(it - max) }
        logits.forEachIndexed { i, logit -> scores[i] = (exp(logit - max) / sum).toFloat() }
    }
}
