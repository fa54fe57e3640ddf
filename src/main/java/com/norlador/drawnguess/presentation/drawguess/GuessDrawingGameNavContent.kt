/*
 * Wraps a GuessDrawingGame call as a Composer/Int function object that keeps the nav controller,
 * in-app state and animation speed, and forwards the stored changed bits with the lowest bit set
 * through updateChangedFlags.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavHostController

import com.norlador.drawnguess.MiInAppState

private class GuessDrawingGameNavContent(
    val navController: NavHostController,
    val inAppState: MiInAppState,
    val animationSpeed: Int,
    val changedBits: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        GuessDrawingGame(
            navController,
            inAppState,
            animationSpeed,
            composer,
            updateChangedFlags(changedBits or 1)
        )
    }
}
