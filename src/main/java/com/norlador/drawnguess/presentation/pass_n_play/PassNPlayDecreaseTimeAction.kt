/*
 * Lowers the shared time value by one step when invoked and never goes below 60.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableIntState

class PassNPlayDecreaseTimeAction(
    private val timeState: MutableIntState
) : () -> Unit {
    override fun invoke() {
        if (timeState.intValue > 60) {
            // Up to 300 the step is 60, so 300 becomes 240; above 300 it is 300, so 600 becomes
            // 300.
            if (timeState.intValue <= 300) timeState.intValue -= 60
            else timeState.intValue -= 300
        }
    }

}
