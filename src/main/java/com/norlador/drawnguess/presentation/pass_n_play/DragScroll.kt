/*
 * Handles one vertical drag step by consuming the pointer change and launching a coroutine that
 * scrolls the list by that step's delta.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DragScroll(
    private val scope: CoroutineScope,
    private val listState: LazyListState,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, delta: Float) {
        // Consuming marks this change as handled for other pointer handlers.
        change.consume()
        scope.launch { scrollByDelta(listState, delta) }
    }
}
