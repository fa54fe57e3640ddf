/*
 * Turns a pixel height into dp by dividing by density and applies it after modifier. E.g. 48 px at
 * density 2 gives 24 dp.
 */
package com.norlador.drawnguess.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A vertical gap of [sizePx] pixels, turned into dp with [density]. */
@Composable
fun VerticalSpacer(sizePx: Float, density: Float, modifier: Modifier) {
    Spacer(modifier.height((sizePx / density).dp))
}
