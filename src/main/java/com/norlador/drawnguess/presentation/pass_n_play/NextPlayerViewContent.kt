/*
 * Keeps the player's name and the next callback, so Content can compose NextPlayerView with them
 * later.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.Composable

private class NextPlayerViewContent(val playerName: String, val onNext: () -> Unit) {
    @Composable
    fun Content() {
        NextPlayerView(
            playerName,
            onNext
        )
    }

}
