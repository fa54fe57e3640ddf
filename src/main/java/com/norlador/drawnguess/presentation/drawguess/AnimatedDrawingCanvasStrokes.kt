/*
 * Draw block that renders a drawing up to the animation's current position: every stroke before
 * strokeIndex in full, then the current stroke up to pointIndex segments. Stroke coordinates are
 * scaled from the original size to the canvas size, and each segment is drawn as its own path in
 * black at width 10.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

import com.norlador.drawnguess.presentation.drawguess.data.Drawing

internal class AnimatedDrawingCanvasStrokes(
    val originalWidth: Float,
    val originalHeight: Float,
    val drawing: Drawing,
    val strokeIndex: MutableIntState,
    val pointIndex: MutableIntState,
    val progress: MutableFloatState
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        val width = drawScope.size.width
        val height = drawScope.size.height

        // X and Y scale separately, so the drawing stretches to fill the canvas: an original width
        // of 256 on a 512-wide canvas gives 2, putting x 100 at 200.
        val scaleX = width / originalWidth
        val scaleY = height / originalHeight

        val paint = Paint().apply {
            color = Color.Black
            strokeWidth = 10f
            strokeCap = StrokeCap.Round
        }
        // Draw strokes up to the current one
        for (i in 0..strokeIndex.intValue) {
            val stroke = drawing.strokes[i]
            // The current stroke draws pointIndex segments, so 3 joins points 0 to 3; strokeIndex
            // and pointIndex must stay within the stroke lists or indexing throws.
            val endPointIndex = if (i == strokeIndex.intValue) pointIndex.intValue else stroke.x.size - 1

            // Draw each segment
            for (j in 0 until endPointIndex) {
                val startX = stroke.x[j].toFloat() * scaleX
                val startY = stroke.y[j].toFloat() * scaleY
                val endX = stroke.x[j + 1].toFloat() * scaleX
                val endY = stroke.y[j + 1].toFloat() * scaleY

                // Reading progress keeps this draw block observing the animation state
                progress.floatValue

                        // Draw the segment
                drawScope.drawPath(
                    path = Path().apply {
                        moveTo(startX, startY)
                        // The control point is the segment's midpoint, so each curve is drawn as a
                        // straight line.
                        quadraticBezierTo(
                            (startX + endX) / 2, (startY + endY) / 2,
                            endX, endY
                        )
                    },
                    color = paint.color,
                    style = Stroke(width = paint.strokeWidth)
                )
            }
        }
    }
}
