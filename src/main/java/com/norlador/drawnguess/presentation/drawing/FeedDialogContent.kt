/*
 * Wraps the feed unlock dialog as a composable lambda that carries the purchase state, both sheets
 * and the drawing's mutable state. Its click action hides the second sheet. Its dispose action
 * queries products, and when the flag is set it writes the title into pending, lowers counter by
 * one and empties items.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.presentation.feeds.FeedUnlockFeaturesDialog
import com.norlador.drawnguess.utils.Constants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FeedDialogContent(
    private val inAppState: MiInAppState,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val title: String,
    private val secondSheetState: SheetState,
    private val items: SnapshotStateList<String>,
    private val showSheet: MutableState<Boolean>,
    private val pending: MutableState<String>,
    private val counter: MutableIntState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        FeedUnlockFeaturesDialog(
            inAppState = inAppState,
            coroutineScope = scope,
            modalBottomSheetState = sheetState,
            onClick = {
                scope.launch {
                    // hide() suspends until the sheet animation ends, so it runs inside a launched
                    // coroutine instead of directly in the click handler.
                    secondSheetState.hide()
                }
            },
            dispose = remember(inAppState, title) {
                {
                    // Query the products, then use the reported flag to restore the title and consume one use
                    inAppState.queryProducts(Constants.inAppProductIds) {
                        showSheet.value = it
                    }
                    // The flag is read as it stands when queryProducts returns, and that value
                    // decides whether a use is consumed.
                    if (showSheet.value) {
                        pending.value = title
                        // Each dispose with the flag set lowers counter by one, for example 3
                        // becomes 2.
                        counter.intValue -= 1
                        items.clear()
                    }
                }
            })
    }
}
