/*
 * Callback that stores each Boolean it receives in the wrapped MutableState, so composables
 * reading that state recompose.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableState

internal class ValueStateSetter(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) { state.value = value }
}
