/*
 * Filters text-field edits. An accepted value is written to state before onValueChange runs, so
 * the field and the caller see the same text.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableState

class BackgroundTextFieldChange(
    private val state: MutableState<String>,
    private val onValueChange: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Input of 51 characters or more is ignored
        if (value.length < 51) {
            state.value = value
            onValueChange(value)
        }
    }
}
