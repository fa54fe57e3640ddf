/*
 * Turns vertical drag gestures inside a pointer input block into list scrolling, passing each drag
 * step to DragScroll.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

internal suspend fun PointerInputScope.dragToScroll(
    scope: CoroutineScope,
    listState: LazyListState,
) {
    // Keeps suspending while it detects gestures, until the pointer input is cancelled.
    detectVerticalDragGestures(onVerticalDrag = DragScroll(scope = scope, listState = listState))
}
