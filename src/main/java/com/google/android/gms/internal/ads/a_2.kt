package com.google.android.gms.internal.ads

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The app's own vertical spacer (under a shortened name, not part of the ads library). */
object a_2 {
    /** A gap of [sizePx] pixels, turned into dp with [density]. */
    @Composable
    fun h(sizePx: Float, density: Float, modifier: Modifier) {
        Spacer(modifier.height((sizePx / density).dp))
    }
}
