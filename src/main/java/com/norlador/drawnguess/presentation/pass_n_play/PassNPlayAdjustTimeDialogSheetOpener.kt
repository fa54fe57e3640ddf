/*
 * Opens a Compose SheetState when called as a no-argument function, launching the suspending
 * show() in the given coroutine scope.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PassNPlayAdjustTimeDialogSheetOpener(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            sheetState.show()
        }
    }
}
