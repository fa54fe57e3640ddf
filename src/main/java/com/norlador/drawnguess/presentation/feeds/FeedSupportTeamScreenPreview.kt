/*
 * Renders FeedSupportTeamScreen with no arguments when invoked as a composable.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.runtime.Composable

internal object FeedSupportTeamScreenPreview {
    @Composable
    operator fun invoke() {
        FeedSupportTeamScreen()
    }
}
