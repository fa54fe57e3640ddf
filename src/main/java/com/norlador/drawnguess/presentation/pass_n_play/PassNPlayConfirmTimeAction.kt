/*
 * Passes the current time value to the onTimeSelected callback when invoked, so a caller can
 * confirm the chosen time.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableIntState

class PassNPlayConfirmTimeAction(
    private val onTimeSelected: (Int) -> Unit,
    private val timeState: MutableIntState
) : () -> Unit {
    override fun invoke() {
        onTimeSelected(timeState.intValue)
    }
}
