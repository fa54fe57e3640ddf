package com.norlador.drawnguess.presentation.drawing

import androidx.navigation.NavHostController

/**
 * Wraps the default navigateToDashboard call as a no-argument callback.
 */
class NavigateToPlayDrawing(
    private val navController: NavHostController
) : () -> Unit {

  override fun invoke() {
    navigateToDashboard(navController)
  }
}
