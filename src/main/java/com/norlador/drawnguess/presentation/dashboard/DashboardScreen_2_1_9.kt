package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.presentation.drawing.AdjustTimeForPlayDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class DashboardScreen_2_1_9(
    private val adjustAllowed: Boolean,
    private val inAppState: MiInAppState,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val timeAdjustState: MutableState<Boolean>,
    private val resetSheetState: SheetState,
    private val minutesRef: Ref.IntRef,
    private val adjustSheetState: SheetState,
    private val dialogVisibleState: MutableState<Boolean>
    ) {
    @Composable
    operator fun invoke() {
        // vip is read from timeAdjustState, so changing that flag recomposes the dialog.
        AdjustTimeForPlayDialog(
            shouldShowAd = adjustAllowed,
            isPremium = timeAdjustState.value,
            billing = inAppState,
            coroutineScope = scope,
            modalBottomSheetState = sheetState,
            openUnlockFeat = {
                scope.launch {
                    // show() is a suspend call, so it runs in a launched coroutine.
                    resetSheetState.show()
                }
            },
            onFinish = {
                // Keep the chosen value for the caller before switching sheets
                minutesRef.element = it
                scope.launch {
                    // The flag is cleared before show() suspends, so this dialog leaves
                    // composition as the adjust sheet animates in.
                    dialogVisibleState.value = false
                    adjustSheetState.show()
                }
            }
        )
    }
}
