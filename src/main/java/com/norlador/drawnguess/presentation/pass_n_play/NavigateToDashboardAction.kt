/*
 * Adapts navigateToDashboard to a plain no-argument lambda bound to one navigation controller.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.navigation.NavHostController

internal class NavigateToDashboardAction(
    private val controller: NavHostController
) : () -> Unit {
    override fun invoke() {
        navigateToDashboard(controller)
    }
}
