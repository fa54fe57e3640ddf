/*
 * Shows the feeds unlock-features dialog for the given in-app state. One lambda hides sheetState
 * in a coroutine on the given scope; the trailing lambda queries Constants.productIds and writes
 * the Boolean that the query callback returns into dialogVisible.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.presentation.feeds.FeedUnlockFeaturesDialog
import com.norlador.drawnguess.utils.Constants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class UnlockDialogContent(
    private val inAppState: MiInAppState?,
    private val coroutineScope: CoroutineScope,
    private val unlockSheetState: SheetState,
    private val sheetState: SheetState,
    private val dialogVisible: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // inAppState is nullable but asserted here, so a null value throws NullPointerException
        // during composition; this content must only be shown once the state exists.
        val appState = inAppState!!
        FeedUnlockFeaturesDialog(
            appState,
            coroutineScope,
            unlockSheetState,
            { coroutineScope.launch { sheetState.hide() } }
        ) {
            appState.queryProducts(Constants.productIds) { dialogVisible.value = it }
        }
    }
}
