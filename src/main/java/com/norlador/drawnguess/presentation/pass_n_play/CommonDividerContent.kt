package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.Composable

/**
 * Keeps the divider color so CommonDivider can be rendered later.
 */
private class CommonDividerContent(val color: Long) {
    @Composable
    fun Content() {
        CommonDivider(color)
    }

}
