/*
 * After a half-second wait, jumps the list without animation to the index equal to the player
 * count.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norlador.drawnguess.presentation.pass_n_play.data.Player
import kotlinx.coroutines.delay

internal suspend fun scrollToLastPlayer(
    listState: LazyListState,
    playerList: SnapshotStateList<Player>,
) {
    delay(500)
    // Uses size, not size - 1, so with 4 players the target is index 4.
    listState.scrollToItem(playerList.size)
}
