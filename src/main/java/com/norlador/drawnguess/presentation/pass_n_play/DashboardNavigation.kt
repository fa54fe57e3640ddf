/*
 * Callback that calls navigateToDashboard with just the nav controller when invoked.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.navigation.NavHostController

private class DashboardNavigation(
    private val navController: NavHostController,
    ) : () -> Unit {
    override fun invoke() {
        navigateToDashboard(navController)
    }
}
