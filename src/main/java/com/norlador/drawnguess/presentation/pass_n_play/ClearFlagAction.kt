/*
 * Callback object that, when invoked, sets the held Boolean state to false.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableState

private class ClearFlagAction(
    private val flag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        flag.value = false
    }
}
