/*
 * Asks inAppState to query products for Constants.words and writes the Boolean its callback
 * receives into resultState.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.runtime.MutableState

import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.utils.Constants

internal suspend fun inAppStateCollector(
    inAppState: MiInAppState,
    resultState: MutableState<Boolean>
) {
    inAppState.queryProducts(
        Constants.words
    ) {
        resultState.value = it
    }
}
