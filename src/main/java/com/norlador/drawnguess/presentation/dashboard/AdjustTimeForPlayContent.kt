/*
 * Holds the dashboard state the time-adjust sheet needs and shows AdjustTimeForPlayDialog when
 * invoked. It wires the dialog's two exits: opening the unlock sheet, or storing the chosen
 * seconds and bringing up the loader sheet. secondsHolder is a shared mutable box, so the caller
 * that passed it in sees the value once the loader shows.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.presentation.drawing.AdjustTimeForPlayDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class AdjustTimeForPlayContent(
    private val showAd: Boolean,
    private val inAppState: MiInAppState,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val timeAdjustState: MutableState<Boolean>,
    private val unlockSheetState: SheetState,
    private val secondsHolder: Ref.IntRef,
    private val loaderSheetState: SheetState,
    private val loaderHidden: MutableState<Boolean>
    ) {
    /**
     * As an operator, an instance is called like a composable function, e.g. content().
     */
    @Composable
    operator fun invoke() {
        // isPremium is read from timeAdjustState, so changing that flag recomposes the dialog.
        AdjustTimeForPlayDialog(
            shouldShowAd = showAd,
            isPremium = timeAdjustState.value,
            billing = inAppState,
            coroutineScope = scope,
            modalBottomSheetState = sheetState,
            openUnlockFeat = {
                scope.launch {
                    // show() is a suspend call, so it runs in a launched coroutine.
                    unlockSheetState.show()
                }
            },
            onFinish = {
                // Keep the chosen value for the caller before switching sheets
                secondsHolder.element = it
                scope.launch {
                    // The flag is cleared before show() suspends, so the loader sheet is
                    // composed as it animates in.
                    loaderHidden.value = false
                    loaderSheetState.show()
                }
            }
        )
    }
}
