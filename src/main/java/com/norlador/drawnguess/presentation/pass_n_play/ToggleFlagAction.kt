/*
 * Callback that flips the flag only once ready is true and the countdown is at -1, so it has no
 * effect during the countdown.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

private class ToggleFlagAction(
    private val countdown: MutableIntState,
    private val ready: MutableState<Boolean>,
    private val flag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (ready.value && countdown.intValue == -1) {
            flag.value = !flag.value
        }
    }
}
