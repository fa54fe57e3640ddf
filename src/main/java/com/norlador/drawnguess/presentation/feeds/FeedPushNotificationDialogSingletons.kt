/*
 * Keeps two composable lambdas as object fields, so each is created once and only forwards to
 * PermissionDialogLambda or TextButtonLambda.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object FeedPushNotificationDialogSingletons {
    val permissionRequestContent: @Composable (() -> Unit, () -> Unit, List<String>) -> Unit =
        { permissionReq, onSettings, permissions -> PermissionDialogLambda(permissionReq, onSettings, permissions) }
    val okButtonLabel: @Composable RowScope.() -> Unit = { TextButtonLambda(this) }
}
