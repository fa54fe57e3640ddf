/*
 * When a drag ends, rasterises the lines into a 28×28 bitmap, feeds its grey levels to the
 * classifier's interpreter and reports the top label, then hands a PNG of the full-size drawing to
 * onImage. Lines are scaled by sizeState; with a zero width or height only onDone runs.
 */
package com.norlador.drawnguess.presentation.drawing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density

import com.norlador.drawnguess.core.extensions.renderLinesToBitmap
import com.norlador.drawnguess.presentation.drawing.tensor.ImageClassifier
import com.norlador.drawnguess.presentation.pass_n_play.data.Line
import com.norlador.drawnguess.ui.theme.StrokeColor

import java.io.ByteArrayOutputStream
import java.util.LinkedList

internal class RecognizeDrawingAction(
    private val lines: SnapshotStateList<Line>,
    private val density: Density,
    private val classifier: ImageClassifier,
    private val onResult: (String) -> Unit,
    private val onImage: (ByteArray?) -> Unit,
    private val onDone: () -> Unit,
    private val sizeState: MutableState<Size>,
    private val bitmapState: MutableState<Bitmap?>,
    private val pngState: MutableState<Bitmap?>,
): () -> Unit {
    override fun invoke() {
        val dxSize = sizeState.value
        // Guards the divisions below, so a canvas not yet laid out leaves both bitmap states
        // untouched.
        if (dxSize.width > 0 && dxSize.height > 0) {
            val origBitmap = Bitmap.createBitmap(28, 28, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(origBitmap)
            val paint = Paint()
            paint.color = Color.BLACK
            paint.style = Paint.Style.FILL
            canvas.drawRect(0f, 0f, 0f, 0f, paint)

            for (line in lines) {
                val myPaint = Paint()
                myPaint.color = StrokeColor.toArgb()
                myPaint.strokeWidth = 2f
                myPaint.strokeCap = Paint.Cap.ROUND
                // Maps canvas coordinates onto the 28-pixel grid; for example, x = 540 on a
                // 1080-wide canvas lands at 14.
                canvas.drawLine(
                    line.start.x / dxSize.width * 28,
                    line.start.y / dxSize.height * 28,
                    line.end.x / dxSize.width * 28,
                    line.end.y / dxSize.height * 28,
                    myPaint
                )
            }
            bitmapState.value = origBitmap
            // The PNG comes from the full line list at canvas size, not from the 28×28 bitmap.
            val pngBitmap = renderLinesToBitmap(
                lines,
                sizeState.value,
                density
            )
            pngState.value = pngBitmap

            val byteBuffer = classifier.inputBuffer
            if (byteBuffer != null) {
                // Resets the write position to zero so each run overwrites the previous input
                // rather than appending after it.
                byteBuffer.rewind()
                origBitmap.getPixels(
                    classifier.pixels, 0, origBitmap.width, 0, 0,
                    origBitmap.width,
                    origBitmap.height
                )
                var pixel = 0
                for (i in 0 until 28) {
                    for (j in 0 until 28) {
                        val pixelValue = classifier.pixels[pixel++]
                        val r = (pixelValue shr 16 and 0xFF)
                        val g = (pixelValue shr 8 and 0xFF)
                        val b = (pixelValue and 0xFF)
                        // Alpha is ignored: opaque white gives (255+255+255)/3/255 = 1.0 and a
                        // zero pixel gives 0.0, for 784 floats in row-major order.
                        val pixelAvg = (r + g + b).toFloat() / 3.0f
                        val normalizedAvg = pixelAvg / 255.0f
                        byteBuffer.putFloat(normalizedAvg)
                    }
                }
            }
            // Run the model
            val output = classifier.output
            // The interpreter fills the classifier's own output array in place, and the scans
            // below read it.
            val outputs = HashMap<Int, Any>()
            outputs[0] = output

            classifier.interpreter.runForMultipleInputsOutputs(arrayOf(byteBuffer), outputs)


            val labels = classifier.labels

            var prob: Float = 0.0f
            var idxMax = -1
            // Because the test is a strict > starting from 0, the first of several equal scores
            // wins, and a row with no positive score leaves idxMax at -1.
            for (i in output[0].indices) {
                if (output[0][i] > prob) {
                    idxMax = i
                    prob = output[0][i]
                }
            }

            if (idxMax == -1) {
                Log.e("Result class", "argmax found no maximum")
            }
            val maxClass = output[0][idxMax]
            var names = labels[idxMax]

            var list = LinkedList<Int>()
            // Each pass picks the highest score not already in list, giving up to three indices in
            // descending order; a pass that finds no positive score adds -1.
            for (k in 0 until 3) {
                var max = 0f
                var index = -1
                for (j in output[0].indices) {
                    if (!list.contains(j) && output[0][j] > max) {
                        max = output[0][j]
                        index = j
                    }
                }
                list.add(index)
            }
            Log.d("Label___", "Result : $list")

            // Only the first valid class is reported
            list
                .filter { it != -1 }
                .take(1)
                .forEach { index ->
                    names = labels[index]
                    // The first pass found the overall maximum, so this label is labels[idxMax]
                    // and onResult runs at most once.
                    onResult(names)
                    // Log the most probable class,maximum probability ,label name and its prediction
                    Log.d("Label___", "INdex : $index")
                    Log.d("Label___", "Label : ${labels[index]}")
                    Log.d("Label___", "Probability : ${output[0][index] * 100}")
                }

            // Receives null when pngState holds no bitmap; PNG is lossless, so the quality value
            // 100 has no effect.
            onImage(
                pngState.value?.let { bm ->
                    val stream = ByteArrayOutputStream()
                    bm.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    stream.toByteArray()
                }
            )
        }
        // Runs after every drag end, including when the size guard skipped recognition.
        onDone()
    }
}
