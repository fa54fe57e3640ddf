/*
 * Supplies one shared effect callback that sets up nothing and registers empty cleanup.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * Compose-wrapped lambda
 */
internal object disposeEffectLambda : Function1<DisposableEffectScope, DisposableEffectResult> {
    /**
     * Returns an onDispose result with an empty body, so disposal does nothing.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = scope.onDispose { }
}
