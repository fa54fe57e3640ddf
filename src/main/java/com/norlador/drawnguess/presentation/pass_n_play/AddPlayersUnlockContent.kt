/*
 * Shows the feature-unlock dialog with the in-app state, scope and sheet state it is given. One
 * callback launches a coroutine that shows a second sheet, hideSheetState. The other queries the
 * configured product ids and writes the result it gets back into visibleState.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.presentation.feeds.FeedUnlockFeaturesDialog
import com.norlador.drawnguess.utils.Constants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AddPlayersUnlockContent(
    private val inAppState: MiInAppState,
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val hideSheetState: SheetState,
    private val visibleState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // remember keyed on inAppState keeps the same query lambda across recompositions, and a
        // new one is built only when inAppState changes.
        FeedUnlockFeaturesDialog(inAppState, coroutineScope, sheetState, { coroutineScope.launch { hideSheetState.show() } }, remember<() -> Unit>(inAppState) { { inAppState.queryProducts(Constants.productIds, { visibleState.value = it }) } })
    }
}
