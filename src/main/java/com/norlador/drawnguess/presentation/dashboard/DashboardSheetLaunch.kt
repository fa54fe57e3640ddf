/*
 * Plain () -> Unit click handler for the streak sheet: each call launches a coroutine in scope
 * that runs DashboardSheetSuspend to show the sheet.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DashboardSheetLaunch(
    private val sheetState: SheetState,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            DashboardSheetSuspend(sheetState).invoke()
        }
    }
}
