/*
 * Wraps the feature-unlock sheet as a composable lambda. One callback opens a second sheet in the
 * given scope, and the other queries the product ids and stores whether the query succeeded in a
 * shared flag.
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

internal class FeedUnlockContent(
    private val miInApp: MiInAppState?,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val otherSheetState: SheetState,
    private val showFlag: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // This throws if miInApp is null, so the content must only be composed once an in-app
        // state exists.
        val inAppState = miInApp!!
        FeedUnlockFeaturesDialog(
            inAppState,
            scope,
            sheetState,
            { scope.launch { otherSheetState.show() } },
            remember(inAppState) {
                {
                    inAppState.queryProducts(Constants.productIds) { isQueryOK ->
                        showFlag.value = isQueryOK
                    }
                }
            }
        )
    }
}
