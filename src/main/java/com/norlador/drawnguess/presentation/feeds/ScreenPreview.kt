/*
 * Renders FeedPushNotificationScreen as a composable value that takes no parameters.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.runtime.Composable

@Suppress("FunctionNaming")
internal val ScreenPreview = @Composable {
    FeedPushNotificationScreen()
}
