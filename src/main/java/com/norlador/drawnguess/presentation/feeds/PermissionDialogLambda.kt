package com.norlador.drawnguess.presentation.feeds

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

internal object PermissionDialogLambda {

    @Composable
    operator fun invoke(
        permissionReq: () -> Unit,
        onSettings: () -> Unit,
        permissions: List<String>,
    ) {
        // Runs permissionReq once it is composed, and again only for another permission list, not
        // on each recomposition.
        LaunchedEffect(permissions) { permissionReq() }
    }
}
