/*
 * Turns opening the guess sheet into a plain () -> Unit click handler. Each call launches a
 * coroutine in the given scope that runs DashboardGuessSheetSuspend, because SheetState.show
 * suspends.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DashboardGuessSheetLaunch(
    private val sheetState: SheetState,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            DashboardGuessSheetSuspend(sheetState).invoke()
        }
    }
}
