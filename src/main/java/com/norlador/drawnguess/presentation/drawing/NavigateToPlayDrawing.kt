package com.norlador.drawnguess.presentation.drawing

import androidx.navigation.NavHostController

/**
 * Wraps the default navigateToPlayDrawing call as a no-argument callback.
 */
class NavigateToPlayDrawing(
    private val navController: NavHostController
) : () -> Unit {

  override fun invoke() {
    navigateToPlayDrawing(navController)
  }
}
