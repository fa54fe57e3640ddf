/*
 * Adapts the push notification dialog for the dashboard. Invoking it shows the dialog in the given
 * sheet state. The dialog's callback launches a coroutine in the shared scope, and that coroutine
 * writes false to the flag the dashboard also reads.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.norlador.drawnguess.presentation.feeds.FeedPushNotificationDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FeedPushNotificationContent(
    private val sheetState: SheetState,
    private val visibleState: MutableState<Boolean>,
    private val scope: CoroutineScope
    ) {
    @Composable
    operator fun invoke() {
        FeedPushNotificationDialog(scope, sheetState) {
            // Clearing the flag takes this dialog out of composition. It is set from the callback,
            // never while composing.
            scope.launch {
                visibleState.value = false
            }
        }
    }
}
