/*
 * Callback that launches a coroutine on scope to set visibleState true, rather than setting it
 * directly.
 */
package com.norlador.drawnguess.presentation.dashboard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShowVisibleCallback(
    private val scope: CoroutineScope,
    private val visibleState: androidx.compose.runtime.MutableState<Boolean>
) : Function0<Unit?> {
    override fun invoke() {
        scope.launch { visibleState.value = true }
    }
}
