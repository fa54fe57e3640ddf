/*
 * Returns the seconds left over after whole minutes in the state's count, so 125 gives 5.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableIntState

private class SecondsFromTime(private val timeState: MutableIntState) : () -> Int {
    override fun invoke(): Int = timeState.intValue % 60
}
