/*
 * Adapts the unlock features dialog for the dashboard sheets. A tap reports a text, which is
 * stored in the shared text holder before a second sheet is shown. The dialog's dispose callback
 * sets the shared flag to true.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.presentation.feeds.FeedUnlockFeaturesDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FeedUnlockFeaturesContent(
    private val featuresSheetState: SheetState,
    private val dialogSheetState: SheetState,
    private val textState: MutableState<String>,
    private val showDialogState: MutableState<Boolean>,
    private val inAppState: MiInAppState?,
    private val scope: CoroutineScope
    ) {
    /**
     * The dispose lambda is remembered, so the dialog gets the same instance on every
     * recomposition. The onClick lambda is built anew each time.
     */
    @Composable
    operator fun invoke() {
        // inAppState must be non-null by the time this composes, or the !! throws.
        FeedUnlockFeaturesDialog(inAppState!! , scope, featuresSheetState,
        onClick = { text->
            textState.value = text
            scope.launch {
                // The text is stored before show() suspends, so the opened sheet already has the
                // new text.
                dialogSheetState.show() }
        }
        ,
         dispose = remember {
            { showDialogState.value = true } }
        )
    }
}
