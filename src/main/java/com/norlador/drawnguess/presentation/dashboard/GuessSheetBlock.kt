/*
 * A suspend function object that must be run in a coroutine. It raises the shared visibility flag
 * and then suspends until the sheet has been shown.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

class GuessSheetBlock(
    val sheetState: SheetState,
    private val sheetVisible: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is set before show() suspends, so observers see it while the sheet animates in.
        sheetVisible.value = true

        sheetState.show()
    }

}
