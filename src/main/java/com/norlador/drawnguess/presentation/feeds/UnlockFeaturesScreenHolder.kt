/*
 * Callers reach the feed unlock screen by invoking this object's stored lambda, and the object
 * holds nothing else.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.runtime.Composable

object UnlockFeaturesScreenHolder {
    /**
     * Wraps FeedUnlockFeaturesScreen as a no-argument composable held as a single value.
     */
    val unlockFeaturesScreenLambda: @Composable () -> Unit = {
        FeedUnlockFeaturesScreen()
    }
}
