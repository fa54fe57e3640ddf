/*
 * Provides a second shared singleton callback with no behaviour.
 */
package com.norlador.drawnguess.presentation.feeds

/**
 * Compose-wrapped lambda
 */
internal object scaffoldSecondInnerLambda : Function0<Unit> {
    /**
     * Any call simply returns Unit without side effects.
     */
    override fun invoke() {}
}
