/*
 * Returns whole minutes from the state's seconds count, so 125 gives 2.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableIntState

private class MinutesFromTime(private val timeState: MutableIntState) : () -> Int {
    override fun invoke(): Int = timeState.intValue / 60
}
