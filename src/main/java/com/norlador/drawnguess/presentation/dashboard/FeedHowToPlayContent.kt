/*
 * Adapts FeedHowToPlayDialog into an object holding the coroutine scope and sheet state it needs,
 * so calling invoke() inside composition shows it.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import com.norlador.drawnguess.presentation.feeds.FeedHowToPlayDialog
import kotlinx.coroutines.CoroutineScope

internal class FeedHowToPlayContent(
    private val scope: CoroutineScope,
    private val sheetState: SheetState
) {
    @Composable
    operator fun invoke() {
        FeedHowToPlayDialog(coroutineScope = scope, modalBottomSheetState = sheetState)
    }
}
