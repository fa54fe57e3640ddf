/*
 * Builds the lazy-list item for the add-player button, returned as a composable lambda rather than
 * being composable itself. When the name field is shown, a click appends a new Player to the
 * shared list using the caller's counter as its id. Otherwise the click launches a coroutine on
 * the given scope to show the bottom sheet. The players list, counter, visibility flag and sheet
 * state are all owned by the caller and changed here in place.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.norlador.drawnguess.presentation.pass_n_play.data.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
fun AddPlayerButtonItem(
    requester: BringIntoViewRequester,
    players: SnapshotStateList<Player>,
    idCounter: Ref.IntRef,
    scope: CoroutineScope,
    nameFieldVisible: MutableState<Boolean>,
    sheetState: SheetState,
    buttonText: AnnotatedString
): @Composable LazyItemScope.() -> Unit = {
    val modifier = Modifier
        .fillMaxWidth()
        .height(46.dp)
        .clip(RoundedCornerShape(10.dp))
        .background(Color.DarkGray, RectangleShape)
        .bringIntoViewRequester(requester)

    Button(
        onClick = {
            if (nameFieldVisible.value) {
                // The id is read before the increment: with the counter at 3 the new player gets
                // id 3 and the counter becomes 4, so each added player gets a fresh id.
                players.add(Player(idCounter.element))
                idCounter.element++
            } else scope.launch { sheetState.show() }
        },
        modifier = modifier
    ) { Text(text = buttonText) }
}
