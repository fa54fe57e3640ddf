/*
 * Defines the app's Material 3 theme, a fixed light colour scheme with adjusted typography, which
 * screens wrap their content in.
 */
package com.norlador.drawnguess.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit

/**
 * DrawNGuessTheme always uses this scheme, whatever the system dark setting, and roles not set
 * here keep lightColorScheme's defaults.
 */
private val colorScheme = lightColorScheme(
    primary = ColorCardBorder,
    secondary = ColorSecondary,
    background = background,
    surface = ColorWhite,
)

// The texts that copy displayLarge with a smaller font size keep their own line height.
private val typography = Typography().run { copy(displayLarge = displayLarge.copy(lineHeight = TextUnit.Unspecified)) }

@Composable
fun DrawNGuessTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = colorScheme, typography = typography, content = content)
}
