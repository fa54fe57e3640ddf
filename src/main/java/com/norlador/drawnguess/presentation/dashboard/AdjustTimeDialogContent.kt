package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.presentation.pass_n_play.PassNPlayAdjustTimeDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content composable for the adjust time dialog.
 */
internal class AdjustTimeDialogContent(
    private val showAd: Boolean,
    private val inAppState: MiInAppState,
    private val categoryHolder: Ref.ObjectRef<String>,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val visibleState: androidx.compose.runtime.MutableState<Boolean>,
    private val unlockSheetState: SheetState,
    private val secondsHolder: Ref.IntRef,
    private val addPlayersSheetState: SheetState
) {
    @Composable
    operator fun invoke() {
        // showAd is fixed when this object is built. visibleState and categoryHolder are
        // read again on every composition, so later changes to them reach the dialog.
        PassNPlayAdjustTimeDialog(
            showAd = showAd,
            initiallyShown = visibleState.value,
            inAppState = inAppState,
            categoryJson = categoryHolder.element,
            coroutineScope = scope,
            modalBottomSheetState = sheetState,
            openUnlockFeat = {
                scope.launch { unlockSheetState.show() }
            },
            onFinish = { seconds: Int ->
                if (seconds != -1) {
                    // Stored before the players sheet is shown, so that sheet can read it.
                    secondsHolder.element = seconds
                    scope.launch { addPlayersSheetState.show() }
                }
            }
        )
    }
}
