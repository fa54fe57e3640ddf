/*
 * Adapts FeedSupportTeamDialog into an object holding the coroutine scope and sheet state it
 * needs, so calling invoke() inside composition shows it.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import com.norlador.drawnguess.presentation.feeds.FeedSupportTeamDialog
import kotlinx.coroutines.CoroutineScope

internal class FeedSupportTeamContent(
    private val scope: CoroutineScope,
    private val sheetState: SheetState
) {
    @Composable
    operator fun invoke() {
        FeedSupportTeamDialog(coroutineScope = scope, modalBottomSheetState = sheetState)
    }
}
