/*
 * Builds the per-row content lambda for the player list. It reads the row's Player from items,
 * while last-row and removability checks and all edits go through players. The row data and
 * callbacks are handed to PlayerItemView.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norlador.drawnguess.presentation.pass_n_play.data.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun PlayerListItemContent(
    items: List<Player>,
    players: SnapshotStateList<Player>,
    requester: BringIntoViewRequester,
    scope: CoroutineScope,
    listState: LazyListState
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val player = items[index]
    val isLastItem = players.size - 1 == index
    // The first two players can never be removed
    val isRemovable = (players[0].id != player.id) && (players[1].id != player.id)

    val onNameChange: (String) -> Unit = remember(index) { { players[index].playerName = it } }
    val onRemove: (Int) -> Unit = remember {
        { id ->
            players.remove(players.first { it.id == id })
        }
    }

    PlayerItemView(
        enabled = isRemovable,
        player = player,
        index = index,
        isLastItem = isLastItem,
        bringIntoViewRequester = requester,
        onClickNext = { scope.launch { listState.scrollToItem(index + 2) } },
        onChangeText = onNameChange,
        onClickDelete = { onRemove(it.id) }
    )
}
