/*
 * Callback object that writes each Boolean it receives into the shared resultState.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.runtime.MutableState

private class ResultStateSetter(
    val resultState: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        resultState.value = value
    }
}
