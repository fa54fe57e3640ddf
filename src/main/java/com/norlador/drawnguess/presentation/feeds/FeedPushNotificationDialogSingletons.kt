package com.norlador.drawnguess.presentation.feeds

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Kept as single instances so callers pass the same lambda object on every composition.
 */
object FeedPushNotificationDialogSingletons {
    val lambda1: @Composable (() -> Unit, () -> Unit, List<String>) -> Unit =
        { permissionReq, onSettings, permissions -> PermissionDialogLambda(permissionReq, onSettings, permissions) }
    val lambda2: @Composable RowScope.() -> Unit = { TextButtonLambda(this) }
}
