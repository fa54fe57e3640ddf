/*
 * Stores the arguments for DrawingScreen and replays them in one composable call.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norlador.drawnguess.presentation.pass_n_play.data.Line

private class DrawingScreenContent(
    val lines: SnapshotStateList<Line>,
    val color: Long,
    val onClear: () -> Unit,
    val onDragStart: (ByteArray?) -> Unit,
    val onDragEnd: (ByteArray?) -> Unit
) {
    @Composable
    fun Content() {
        // onDragStart and onDragEnd have the same type, so swapping them here would still compile;
        // their order must match DrawingScreen's parameters.
        DrawingScreen(
            lines,
            color,
            onClear,
            onDragStart,
            onDragEnd
        )
    }

}
