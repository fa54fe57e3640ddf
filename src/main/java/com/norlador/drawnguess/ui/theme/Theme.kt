package com.norlador.drawnguess.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

private val colorScheme = lightColorScheme(
    primary = ColorCardBorder,
    secondary = ColorSecondary,
    background = background,
    surface = ColorWhite,
)

@Composable
fun DrawNGuessTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = colorScheme, content = content)
}
