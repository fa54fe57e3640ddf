/*
 * Drag callback that turns each pointer movement into one straight Line segment and appends it to
 * the shared snapshot list, so anything observing that list redraws with it.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
import com.norlador.drawnguess.presentation.pass_n_play.data.Line

internal class DrawLineAction(
    val onStart: () -> Unit,
    val lines: SnapshotStateList<Line>,
    val colorState: State<Color>
) : (PointerInputChange, Offset) -> Unit {
    /**
     * For example, position (50,40) with dragAmount (10,-5) gives a segment from (40,45) to
     * (50,40); colorState is read on each event, so a color change only affects segments drawn
     * after it.
     */
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // onStart runs on every drag event, not only the first, so it must tolerate repeated
        // calls.
        onStart.invoke()
        // Consuming the change stops other pointer handlers from also reacting to this movement.
        change.consume()
        // Segment from the previous pointer position to the current one
        val line = Line(
            start = change.position - dragAmount,
            end = change.position,
            color = colorState.value
        )
        lines.add(line)
    }

}
