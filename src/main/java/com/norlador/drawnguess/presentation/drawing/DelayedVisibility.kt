/*
 * Suspends for one second and then sets visibleState to true; if cancelled during the wait, the
 * state stays unchanged.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun showAfterDelay(visibleState: MutableState<Boolean>) {
    delay(timeMillis = 1000L)
    visibleState.value = true
}
