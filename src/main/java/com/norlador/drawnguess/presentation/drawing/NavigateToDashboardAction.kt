/*
 * Lets a NavHostController be passed where a plain () -> Unit is expected. Each call returns to
 * the dashboard with default values.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.navigation.NavHostController

/**
 * Wraps the default navigateToDashboard call as a no-argument callback.
 */
class NavigateToDashboardAction(
    private val navController: NavHostController
) : () -> Unit {

  override fun invoke() {
    navigateToDashboard(navController)
  }
}
