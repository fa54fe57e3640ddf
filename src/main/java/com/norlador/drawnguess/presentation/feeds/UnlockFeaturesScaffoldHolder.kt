/*
 * Keeps, in a singleton, a composable value that wraps the unlock-features content from
 * UnlockFeaturesContentHolder in a full-screen Material 3 Scaffold.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object UnlockFeaturesScaffoldHolder {
    /**
     * Scaffold passes its inner padding to the content lambda, which applies it to the layout.
     */
    val unlockFeaturesScaffoldLambda: @Composable () -> Unit = {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            content = UnlockFeaturesContentHolder.unlockFeaturesContentLambda
        )
    }
}
