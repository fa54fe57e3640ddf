package com.norlador.drawnguess.presentation.drawguess

import androidx.navigation.NavHostController
import com.norlador.drawnguess.core.extensions.navigateToDashboardClearingStack
import com.norlador.drawnguess.navigation.Screen

/**
 * Navigates to the dashboard screen from the guess drawing screen.
 */
internal class NavigateToDashboard(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // The back-stack handling is left to the extension, and the destination is built with an
        // empty argument.
        navController.navigateToDashboardClearingStack(Screen.DashboardScreen(""))
    }
}
