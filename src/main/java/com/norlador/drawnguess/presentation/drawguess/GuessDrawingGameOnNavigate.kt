package com.norlador.drawnguess.presentation.drawguess

import androidx.navigation.NavHostController

import com.norlador.drawnguess.presentation.drawing.navigateToDashboard

/**
 * Callback that moves back to the dashboard through navController (navigateToDashboard of the
 * play-drawing screen).
 */
private class GuessDrawingGameOnNavigate(
    val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        navigateToDashboard(navController)
    }
}
