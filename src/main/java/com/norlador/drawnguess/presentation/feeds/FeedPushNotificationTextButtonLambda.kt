/*
 * Holds one RowScope composable lambda that shows the push-notification close text in the
 * labelLarge style, with its size forced to 14 sp and its weight to medium.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.norlador.drawnguess.R

object FeedPushNotificationTextButtonLambda {
    /**
     * As a val inside an object, this lambda is created once and the same instance is reused by
     * every caller.
     */
    val instance: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.txt_feed_push_notifications_close_desc),
            style = MaterialTheme.typography.labelLarge.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }
}
