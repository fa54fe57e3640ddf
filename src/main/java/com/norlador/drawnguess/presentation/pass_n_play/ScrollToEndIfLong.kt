/*
 * Starts a scroll to the last player only when the list holds more than two players, and otherwise
 * does nothing.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norlador.drawnguess.presentation.pass_n_play.data.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun scrollToEndIfLong(
    scope: CoroutineScope,
    playerList: SnapshotStateList<Player>,
    listState: LazyListState,
) {
    // With 3 players a coroutine is launched; with 2 none is, and the call returns at once.
    if (playerList.size > 2) {
        scope.launch { scrollToLastPlayer(listState = listState, playerList = playerList) }
    }
}
