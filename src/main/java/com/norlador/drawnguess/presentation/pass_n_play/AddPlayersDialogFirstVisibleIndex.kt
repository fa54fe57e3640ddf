/*
 * Reads listState.firstVisibleItemIndex on each call, so callers always get the list's current
 * position, never a cached value.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.lazy.LazyListState

class AddPlayersDialogFirstVisibleIndex(private val listState: LazyListState) : Function0<Int> {

    override fun invoke(): Int {
        return listState.firstVisibleItemIndex
    }

}
