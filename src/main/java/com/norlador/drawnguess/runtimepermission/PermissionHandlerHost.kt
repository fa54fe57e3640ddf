package com.norlador.drawnguess.runtimepermission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect

/**
 * SideEffect runs after each successful composition, so this requests again on every
 * recomposition.
 */
val permissionRequestLambda: @Composable (
    requestPermission: () -> Unit,
    openAppSettingsBtnClick: () -> Unit,
    deniedPermissions: List<String>
) -> Unit = { permissionRequest, _, _ ->
    SideEffect { permissionRequest() }
}

/**
 * Same shape, but it calls only the first callback.
 */
val positiveButtonLambda: @Composable (
    requestPermission: () -> Unit,
    openAppSettingsBtnClick: () -> Unit,
    deniedPermissions: List<String>
) -> Unit = { positiveBtnClick, _, _ ->
    SideEffect { positiveBtnClick() }
}
