/*
 * Turns each drag event into one straight Line from the previous pointer position (position minus
 * dragAmount) to the current one, colored with whatever colorState holds at that moment. onStart
 * runs before every segment is added. The change is consumed so that other pointer handlers skip
 * it.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange

import com.norlador.drawnguess.presentation.pass_n_play.data.Line

internal class DrawLineOnDrag(
    private val onStart: () -> Unit,
    private val lines: SnapshotStateList<Line>,
    private val colorState: State<Color>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        onStart()
        change.consume()
        lines.add(
            Line(
                start = change.position - dragAmount,
                end = change.position,
                color = colorState.value,
            )
        )
    }
}
