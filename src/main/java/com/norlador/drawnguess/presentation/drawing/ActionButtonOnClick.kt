/*
 * Function object that forwards each invocation to the wrapped onClick handler.
 */
package com.norlador.drawnguess.presentation.drawing

internal class ActionButtonOnClick(
    private val onClick: () -> Unit
): () -> Unit {
    override fun invoke() {
        onClick()
    }
}
