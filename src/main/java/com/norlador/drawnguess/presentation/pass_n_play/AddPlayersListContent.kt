/*
 * Fills the add-players lazy column in a fixed order: a title, a description, one row per player,
 * an add-player button, and an optional spacer footer. The player rows, the button and the footer
 * share one BringIntoViewRequester and coroutine scope. The player rows also share the list state,
 * and the button also shares the index ref, dialog state and sheet state. Each time invoke runs it
 * reads playerList.size and showFooterState.value, so the rows and the footer it emits match their
 * values at that moment.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.R
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.AnnotatedString
import com.norlador.drawnguess.presentation.pass_n_play.data.Player
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class AddPlayersListContent(
    private val playerList: SnapshotStateList<Player>,
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val indexRef: Ref.IntRef,
    private val dialogState: MutableState<Boolean>,
    private val sheetState: SheetState,
    private val addPlayerText: AnnotatedString,
    private val showFooterState: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumnScope: LazyListScope) {
        lazyColumnScope.item { AddPlayersTitle() }
        lazyColumnScope.item { AddPlayersDescription() }
        // Rows are keyed by position, not by player, so deleting the middle of three players
        // leaves keys 0 and 1, and the later player takes the deleted one's key.
        lazyColumnScope.items(
            playerList.size, key = { index -> index },
            itemContent = PlayerListItemContent(playerList, playerList, bringIntoViewRequester, coroutineScope, listState)
        )
        lazyColumnScope.item(
            content = AddPlayerButtonItem(bringIntoViewRequester, playerList, indexRef, coroutineScope, dialogState, sheetState, addPlayerText)
        )
        // The spacer is appended after the button only while the flag is true, so it always comes
        // last.
        if (showFooterState.value) {
            lazyColumnScope.item(content = SpacerItem(bringIntoViewRequester))
        }
    }
}

@Composable
private fun AddPlayersTitle() {
    // Both headers take their text from string resources, so it follows the app's localization.
    Text(text = stringResource(R.string.select_difficulty), style = MaterialTheme.typography.displaySmall.copy(fontSize = 18.sp))
}

@Composable
private fun AddPlayersDescription() {
    Text(text = stringResource(R.string.add_players_description), style = MaterialTheme.typography.bodySmall.copy(fontSize = 15.sp))
}
