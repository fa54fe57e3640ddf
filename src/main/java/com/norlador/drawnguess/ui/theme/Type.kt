/*
 * Font families for text and icons, loaded from the app's font resources.
 */
package com.norlador.drawnguess.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.norlador.drawnguess.R

/** The text font. */
val primaryFontFamily = FontFamily(Font(R.font.dejavu_sans))

/** The icon font: the code writes its private-use code points (\uf0c9 menu, \uf053 back ...). */
val secondaryFontFamily = FontFamily(Font(R.font.fontawesome))
/**
 * The same FontFamily object as the icon font, under another name.
 */
val accentFontFamily = secondaryFontFamily
