/*
 * Shared zero-argument callback that does nothing when invoked.
 */
package com.norlador.drawnguess.presentation.pass_n_play

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
