/*
 * Singleton () -> Unit action; invoking it has no effect and returns Unit.
 */
package com.norlador.drawnguess.presentation.drawguess

internal object NoOpAction4 : () -> Unit {

    override fun invoke() {}
}
