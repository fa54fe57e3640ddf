/*
 * Paints every Line in lines as a round-capped segment, converting its dp stroke width to pixels
 * with the draw scope's density. Segments are drawn in list order, so later strokes paint over
 * earlier ones where they overlap.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope

import com.norlador.drawnguess.presentation.pass_n_play.data.Line

internal class DrawLinesCanvas(
    private val lines: SnapshotStateList<Line>,
): (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawContext.canvas
        lines.forEach { line ->
            scope.drawLine(
                color = line.color,
                start = line.start,
                end = line.end,
                strokeWidth = scope.run { line.strokeWidth.toPx() },
                cap = StrokeCap.Round
            )
        }
    }
}
