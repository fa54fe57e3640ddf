/*
 * A no-argument callback that sets the given boolean state to true on each call.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.runtime.MutableState

internal class FlagSetter(private val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flagState.value = true
    }
}
