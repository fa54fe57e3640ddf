/*
 * Callback that writes each Boolean it receives into resultState.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.MutableState

class ResultStateSetter(
    private val resultState: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        resultState.value = result
    }
}
