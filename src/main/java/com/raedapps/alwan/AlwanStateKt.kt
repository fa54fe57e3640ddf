/*
 * Keeps one AlwanState across recompositions; with no keys, a later initialColor is ignored.
 */
package com.raedapps.alwan

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

@Composable
fun rememberAlwanState(initialColor: Color) = remember {
    AlwanState(initialColor = initialColor)
}
