/*
 * Animates a stored drawing by growing one shared point count. A coroutine adds a point per tick,
 * and the canvas redraws every stroke up to that many points, in order. Both the count and the
 * effect restart when drawing changes.
 */
package com.norlador.drawnguess.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.norlador.drawnguess.presentation.drawguess.data.Drawing
import kotlinx.coroutines.delay

/**
 * Replays [drawing] in [color], scaled to fit, one point every [speedMs] ms, stroke after stroke;
 * then calls [onFinished].
 */
@Composable
fun AnimatedDrawingCanvas(drawing: Drawing, speedMs: Int, color: Color, onFinished: () -> Unit) {
    // How many points are drawn so far, counted over the strokes in order.
    var drawn by remember(drawing) { mutableIntStateOf(0) }
    // Counts x entries only; each stroke's y list is read at the same indices.
    val total = drawing.strokes.sumOf { it.x.size }
    LaunchedEffect(drawing) {
        // With strokes of 3 and 2 points and speedMs 50, onFinished runs after about 250 ms. An
        // empty drawing finishes at once.
        while (drawn < total) {
            delay(speedMs.toLong())
            drawn++
        }
        onFinished()
    }
    // Largest coordinate, kept at least 1, so an empty drawing or all-zero points never divides by
    // zero below.
    val maxX = (drawing.strokes.flatMap { it.x }.maxOrNull() ?: 1f).coerceAtLeast(1f)
    val maxY = (drawing.strokes.flatMap { it.y }.maxOrNull() ?: 1f).coerceAtLeast(1f)
    Canvas(Modifier.fillMaxSize().padding(8.dp)) {
        // One scale for both axes keeps the proportions and fits the tighter side. E.g. a 400×300
        // px area with maxX 200 and maxY 100 gives min(2, 3) = 2.
        val scale = minOf(size.width / maxX, size.height / maxY)
        var left = drawn
        for (stroke in drawing.strokes) {
            // left is what remains of drawn. E.g. drawn 4 with strokes of 3 and 2 points uses all
            // 3 of the first stroke, then 1 of the second.
            val points = minOf(left, stroke.x.size)
            // A stroke with no points yet ends the loop, since every later stroke is undrawn too.
            if (points < 1) break
            val path = Path().apply {
                moveTo(stroke.x[0] * scale, stroke.y[0] * scale)
                for (i in 1 until points) lineTo(stroke.x[i] * scale, stroke.y[i] * scale)
            }
            drawPath(path, color, style = Stroke(3.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round))
            left -= points
        }
    }
}
