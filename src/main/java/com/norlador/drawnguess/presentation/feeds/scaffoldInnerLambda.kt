/*
 * Gives one shared singleton no-argument callback that does nothing.
 */
package com.norlador.drawnguess.presentation.feeds

/**
 * Compose-wrapped lambda
 */
internal object scaffoldInnerLambda : Function0<Unit> {
    /**
     * Invoking it has no effect and returns Unit.
     */
    override fun invoke() {}
}
