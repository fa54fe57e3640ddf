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
    private val showAdjustTime: Boolean,
    private val inAppState: MiInAppState,
    private val categoryHolder: Ref.ObjectRef<String>,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val visibleState: androidx.compose.runtime.MutableState<Boolean>,
    private val adjustSheetState: SheetState,
    private val indexHolder: Ref.IntRef,
    private val unlockSheetState: SheetState
) {
    @Composable
    operator fun invoke() {
        // showAdjustTime is fixed when this object is built. visibleState and categoryHolder are
        // read again on every composition, so later changes to them reach the dialog.
        PassNPlayAdjustTimeDialog(
            showAd = showAdjustTime,
            initiallyShown = visibleState.value,
            inAppState = inAppState,
            categoryJson = categoryHolder.element,
            coroutineScope = scope,
            modalBottomSheetState = sheetState,
            openUnlockFeat = {
                scope.launch { adjustSheetState.show() }
            },
            onFinish = { index: Int ->
                if (index != -1) {
                    // Stored before the unlock sheet is shown, so that sheet can read it.
                    indexHolder.element = index
                    scope.launch { unlockSheetState.show() }
                }
            }
        )
    }
}
