/*
 * Callback that sets the held Boolean state to true when invoked.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableState

private class ShowFlagAction(
    private val flag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        flag.value = true
    }
}
