/*
 * Click handler that launches, in the given scope, a coroutine running
 * DashboardSheetVisibleSuspend. The sheet is shown only if the shared sheetVisible flag is true
 * when that coroutine runs, not when the click happens.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DashboardSheetVisibleLaunch(
    private val sheetState: SheetState,
    private val sheetVisible: MutableState<Boolean>,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            DashboardSheetVisibleSuspend(sheetState, sheetVisible).invoke()
        }
    }
}
