/*
 * Behaves the same as DashboardSheetVisibleSuspend: it reads sheetVisible.value on each call and
 * suspends on SheetState.show only when the flag is true.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

class DashboardSheetVisibleSuspendAlt(
    private val sheetState: SheetState,
    private val sheetVisible: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        if (sheetVisible.value) {
            sheetState.show()
        }
    }
}
