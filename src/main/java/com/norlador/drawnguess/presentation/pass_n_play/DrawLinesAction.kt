/*
 * Draw callback that paints every stored Line as a round-capped stroke; the list is read during
 * drawing, so changes to it cause a redraw.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.norlador.drawnguess.presentation.pass_n_play.data.Line

private class DrawLinesAction(val lines: SnapshotStateList<Line>) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // save and restore bracket the loop, so any canvas state changed while drawing is reset
        // afterwards.
        drawScope.drawContext.canvas.save()
        // Lines are drawn in list order, so later segments paint over earlier ones, and each
        // stroke width is converted from dp to pixels with this scope's density.
        lines.forEach { line ->
            drawScope.drawLine(
                color = line.color,
                start = line.start,
                end = line.end,
                strokeWidth = with(drawScope) { line.strokeWidth.toPx() },
                cap = StrokeCap.Round
            )
        }
        drawScope.drawContext.canvas.restore()
    }

}
