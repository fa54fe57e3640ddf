package com.norlador.drawnguess.presentation.drawguess

import androidx.navigation.NavHostController

import com.norlador.drawnguess.presentation.drawing.navigateToPlayDrawing

/**
 * Callback that moves to the play-drawing screen through navController.
 */
private class GuessDrawingGameOnNavigate(
    val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        navigateToPlayDrawing(navController)
    }
}
