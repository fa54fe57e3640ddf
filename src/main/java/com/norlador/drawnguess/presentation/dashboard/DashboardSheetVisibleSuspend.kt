/*
 * Shows the sheet only when the shared sheetVisible flag is true at call time. When it is false,
 * invoke returns at once without touching sheetState.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

class DashboardSheetVisibleSuspend(
    private val sheetState: SheetState,
    private val sheetVisible: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        if (sheetVisible.value) {
            sheetState.show()
        }
    }
}
