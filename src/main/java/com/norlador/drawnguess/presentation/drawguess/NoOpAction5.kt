/*
 * A single shared object usable wherever a () -> Unit does nothing.
 */
package com.norlador.drawnguess.presentation.drawguess

internal object NoOpAction5 : () -> Unit {

    override fun invoke() {}
}
