/*
 * Top-level Compose colour constants in ARGB hex, shared across screens; the theme builds its
 * light scheme from some of them.
 */
package com.norlador.drawnguess.ui.theme

import androidx.compose.ui.graphics.Color

// Colours named in PascalCase by their users (the camelCase names are in Colors.kt: a name that
// differs only in case would clash with its getter in one file).
val AccentColor = Color(0xFFFF7043)
/**
 * Same value as primaryTextColor in Colors.kt.
 */
val PrimaryTextColor = Color(0xFF1B1B1F)
val SwitchThumbColor = Color(0xFFFFFFFF)
val SwitchTrackColor = Color(0xFF43A047)
val ColorCardBackground = Color(0xFFFFFDE7)
val ColorCardBorder = Color(0xFF3949AB)
val ColorDrawingOne = Color(0xFFE53935)
val ColorDrawingTwo = Color(0xFF1E88E5)
val ColorDrawingThree = Color(0xFF43A047)
val ColorDrawingFour = Color(0xFFFB8C00)
val ColorDrawingFive = Color(0xFF8E24AA)
val ColorProgress = Color(0xFF66BB6A)
val DefaultPickerColor = Color(0xFF000000)
/**
 * Same value as ColorCardBorder, which the theme uses as its primary colour.
 */
val BorderColor = Color(0xFF3949AB)

// The classifier draws the strokes with it on black, so it must be light.
val StrokeColor = Color(0xFFFFFFFF)
val ColorBorder = Color(0xFF283593)
val ColorSecondary = Color(0xFFFFC107)
val ColorWhite = Color(0xFFFFFFFF)
val TimeTextColor = Color(0xFFD81B60)
val ButtonTextColor = Color(0xFFFFFFFF)
val IconColor = Color(0xFFFFA000)
val ProgressColor = Color(0xFF4CAF50)
/**
 * Same value as textColor in Colors.kt.
 */
val TextColor = Color(0xFF212121)
/**
 * Grey for the player name placeholder, focused or not.
 */
val PlaceholderColor = Color(0xFF9E9E9E)
