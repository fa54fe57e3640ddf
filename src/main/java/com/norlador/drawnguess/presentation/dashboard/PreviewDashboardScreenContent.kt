/*
 * A composable wrapper that renders DashboardScreen with a fresh nav controller, null and an empty
 * string as its arguments.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

class PreviewDashboardScreenContent {

    @Composable
    operator fun invoke() {
        DashboardScreen(
            rememberNavController(),
            null, ""
        )
    }
}
