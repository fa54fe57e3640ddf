/*
 * Wraps a click callback as a function object that forwards every call unchanged.
 */
package com.norlador.drawnguess.presentation.pass_n_play

private class NextPlayerClick(val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }

}
