/*
 * Callback that, once ready and the countdown is at -1, moves the round counter up and sets the
 * finished flag. Calls made before then do nothing.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

private class CountdownFinishedAction(
    private val ready: MutableState<Boolean>,
    private val countdown: MutableIntState,
    private val round: MutableIntState,
    private val finished: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (ready.value && countdown.intValue == -1) {
            round.intValue += 1
            finished.value = true
        }
    }
}
