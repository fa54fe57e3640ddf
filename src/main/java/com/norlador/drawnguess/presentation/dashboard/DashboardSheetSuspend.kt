/*
 * Suspends on SheetState.show for the held sheet state when invoked.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState

class DashboardSheetSuspend(
    private val sheetState: SheetState
) {
    suspend operator fun invoke() {
        sheetState.show()
    }
}
