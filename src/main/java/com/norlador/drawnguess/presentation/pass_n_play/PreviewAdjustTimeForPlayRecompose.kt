/*
 * Composes PassNPlayAdjustTimeDialog with fixed inputs: no ad, not initially shown, an empty
 * category string, and no-op callbacks.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Suppress("FunctionNaming")
private class PreviewAdjustTimeForPlayRecompose(
    @Suppress("UNUSED_PARAMETER") private val changed: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // inAppState is left out, so the dialog's default for it applies. The scope and sheet
        // state are remembered inside invoke, and skipPartiallyExpanded = true stops the sheet
        // from resting half open.
        PassNPlayAdjustTimeDialog(
            showAd = false,
            initiallyShown = false,
            categoryJson = "",
            coroutineScope = rememberCoroutineScope(),
            modalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            openUnlockFeat = NoOpAction,
            onFinish = NoOpIntAction
        )
    }
}
