/*
 * Renders the intro screen as an empty Surface that fills the available space inside
 * DrawNGuessTheme.
 */
package com.norlador.drawnguess.presentation.intro

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme

@Composable
fun IntroScreen(
    navController: NavHostController
) {
    // The theme wraps the Surface so that its colors and typography come from DrawNGuessTheme.
    DrawNGuessTheme {
        Surface(modifier = Modifier.fillMaxSize()) {

        }
    }
}
