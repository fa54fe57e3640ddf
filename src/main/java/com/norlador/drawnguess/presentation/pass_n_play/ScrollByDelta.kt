/*
 * Scrolls by the negated drag delta, so the content moves with the finger.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.gestures.scrollBy

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollByDelta(listState: LazyListState, delta: Float) {
    listState.scrollBy(-delta)
}
