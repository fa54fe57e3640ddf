/*
 * Supplies a DisposableEffectResult whose dispose does nothing, for effects needing no cleanup.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.runtime.DisposableEffectResult

class FeedUnlockFeaturesDisposeResult : DisposableEffectResult {
    override fun dispose() {
        // Nothing to release.
    }
}
