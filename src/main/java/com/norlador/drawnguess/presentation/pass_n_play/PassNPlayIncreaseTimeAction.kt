/*
 * Raises the shared time value by one step when invoked, stopping once it reaches 1200.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableIntState

class PassNPlayIncreaseTimeAction(
    private val timeState: MutableIntState
) : () -> Unit {
    override fun invoke() {
        if (timeState.intValue < 1200) {
            // Below 300 the step is 60, so 240 becomes 300; from 300 it is 300, so 900 becomes
            // 1200.
            if (timeState.intValue < 300) timeState.intValue += 60
            else timeState.intValue += 300
        }
    }
}
