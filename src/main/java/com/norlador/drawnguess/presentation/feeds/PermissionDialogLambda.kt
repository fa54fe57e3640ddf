package com.norlador.drawnguess.presentation.feeds

import androidx.compose.runtime.Composable

internal object PermissionDialogLambda {

    @Composable
    operator fun invoke(
        permissionReq: () -> Unit,
        onSettings: () -> Unit,
        permissions: List<String>,
    ) {
        // Runs permissionReq during composition, so it runs again on each recomposition.
        permissionReq()
    }
}
