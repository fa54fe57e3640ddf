/*
 * Keeps a color as a raw Long and composes CommonDivider with it when Content is called.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private class CommonDividerContent(val color: Long) {
    @Composable
    fun Content() {
        // The Long is reinterpreted bit for bit as a ULong, which is the packed form that this
        // Color constructor takes.
        CommonDivider(Color(color.toULong()))
    }

}
