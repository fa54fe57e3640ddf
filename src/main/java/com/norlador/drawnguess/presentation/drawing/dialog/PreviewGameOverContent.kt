/*
 * Composes GameOverDialog with a default Screen.DashboardScreen and PreviewGameOverNoop, so
 * choosing an option in the dialog has no effect.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

import androidx.compose.runtime.Composable
import com.norlador.drawnguess.navigation.Screen

private class PreviewGameOverContent {

    @Composable
    operator fun invoke() {
        GameOverDialog(
            Screen.DashboardScreen(),
            PreviewGameOverNoop,
        )
    }
}
