/*
 * Waits 300 ms, then resets the shared int state to 0.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

private suspend fun resetAfterDelay(
    sharedIntState: MutableIntState,
) {
    delay(300)
    sharedIntState.intValue = 0
}
