/*
 * Passes each new name, unchanged, straight through to onNameChange.
 */
package com.norlador.drawnguess.presentation.pass_n_play

class PlayerNameChange(
    private val onNameChange: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) {
        onNameChange(value)
    }
}
