package com.norlador.drawnguess.presentation.splash

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.norlador.drawnguess.core.extensions.navigateToDashboardClearingStack
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme

/**
 * Splash screen
 */
@Composable
fun SplashScreen(navController: NavHostController, isFromRestart: Boolean) {
    // The constant key runs this once per entry into composition, so a later change to
    // isFromRestart does not relaunch it. Both branches open the dashboard, and only a start that is
    // not a restart adds the "unlock feature" action.
    LaunchedEffect(key1 = true) {
        if (isFromRestart) navController.navigateToDashboardClearingStack(
            route = Screen.DashboardScreen()
        )
        else navController.navigateToDashboardClearingStack(
            route = Screen.DashboardScreen(action = "unlock feature")
        )
    }

    DrawNGuessTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

            }
        }
    }
}
