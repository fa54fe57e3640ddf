/*
 * Wraps a single PassNPlayAdjustTimeDialog call in a composable function object that stores every
 * argument as a field, so the dialog can be composed later with the same inputs.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable

import com.norlador.drawnguess.MiInAppState

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
private class PassNPlayAdjustTimeDialogRecompose(
    private val showAd: Boolean,
    private val isDismissable: Boolean,
    private val inAppState: MiInAppState,
    private val categoryJson: String,
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
    private val onTimeChange: (Int) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Arguments are renamed on the way through: isDismissable feeds initiallyShown, onDismiss
        // feeds openUnlockFeat, and onTimeChange feeds onFinish.
        PassNPlayAdjustTimeDialog(
            showAd = showAd,
            initiallyShown = isDismissable,
            inAppState = inAppState,
            categoryJson = categoryJson,
            coroutineScope = coroutineScope,
            modalBottomSheetState = sheetState,
            openUnlockFeat = onDismiss,
            onFinish = onTimeChange
        )
    }
}
