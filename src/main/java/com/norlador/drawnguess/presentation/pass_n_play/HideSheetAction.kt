/*
 * Wraps sheet hiding as a no-argument callback: invoking it launches hideSheet in the given scope
 * and returns at once.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideSheetAction(
    private val sheetState: SheetState,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        scope.launch { hideSheet(sheetState) }
    }
}
