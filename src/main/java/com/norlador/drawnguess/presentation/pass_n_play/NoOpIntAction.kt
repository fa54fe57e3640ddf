/*
 * Shared Int callback that ignores its argument and does nothing.
 */
package com.norlador.drawnguess.presentation.pass_n_play

internal object NoOpIntAction : (Int) -> Unit {
    override fun invoke(value: Int) = Unit
}
