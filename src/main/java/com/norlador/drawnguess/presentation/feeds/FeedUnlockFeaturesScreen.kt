/*
 * Wraps the composable lambda imported under the alias FeedScreen in DrawNGuessTheme, once as the
 * screen's entry point and once as a preview rendered with system UI.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.norlador.drawnguess.presentation.feeds.UnlockFeaturesScaffoldHolder.unlockFeaturesScaffoldLambda as FeedScreen
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme

@Composable
fun FeedUnlockFeaturesScreen() {
    DrawNGuessTheme {
        FeedScreen()
    }
}

@Preview(showSystemUi = true)
@Composable
fun PreViewFeedUnlockFeaturesScreen() {
    DrawNGuessTheme {
        FeedScreen()
    }
}
