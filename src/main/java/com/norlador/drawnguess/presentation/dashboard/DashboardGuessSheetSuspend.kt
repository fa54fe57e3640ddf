/*
 * Wraps the suspending SheetState.show call so callers can invoke it as a suspend function object.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState

class DashboardGuessSheetSuspend(
    private val sheetState: SheetState
) {
    suspend operator fun invoke() {
        sheetState.show()
    }
}
