/*
 * More shared Compose colour constants; background is the theme's background colour.
 */
package com.norlador.drawnguess.ui.theme

import androidx.compose.ui.graphics.Color

// Colours named in camelCase by their users.
val background = Color(0xFFFFF8E1)
val borderColor = Color(0xFFBDBDBD)
val textColor = Color(0xFF212121)
val highlightColor = Color(0xFFFF9800)
val primaryTextColor = Color(0xFF1B1B1F)
val secondaryTextColor = Color(0xFF757575)
val notificationIconColor = Color(0xFFFFB300)
val randomColor = Color(0xFF7E57C2)
val transparentButtonTextColor = Color(0xFF1E88E5)
val bodyTextColor = Color(0xFF424242)
val iconColor = Color(0xFFEC407A)
val mutedColor = Color(0xFF9E9E9E)
/**
 * Differs in value from AccentColor in Color.kt, so the two casings are separate colours, not
 * aliases.
 */
val accentColor = Color(0xFFF4511E)
val bodyColor = Color(0xFF616161)
val timerTextColor = Color(0xFFE53935)
/**
 * Same white as ButtonTextColor in Color.kt.
 */
val buttonTextColor = Color(0xFFFFFFFF)
