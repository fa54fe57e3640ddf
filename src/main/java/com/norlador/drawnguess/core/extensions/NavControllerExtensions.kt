/*
 * popUpTo the graph's id with inclusive pops every entry, and launchSingleTop avoids stacking a
 * second dashboard on top of one already there.
 */
package com.norlador.drawnguess.core.extensions

import androidx.navigation.NavController
import com.norlador.drawnguess.navigation.Screen

/** Goes to the dashboard [route] and removes every screen before it, so back leaves the app. */
fun NavController.navigateToDashboardClearingStack(route: Screen.DashboardScreen) {
    navigate(route) {
        popUpTo(graph.id) { inclusive = true }
        launchSingleTop = true
    }
}
