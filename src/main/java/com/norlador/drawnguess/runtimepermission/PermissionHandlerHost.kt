/*
 * Runs a runtime permission request as a state machine rendered from Compose. Each pass reads the
 * current PermissionState from the host state, works out which requested permissions are still
 * denied, and then does one of three things: shows rationale or settings content, launches the
 * system request, or records the outcome in the handler data. Button callbacks and launcher
 * results move the flow on only through hostState.updateState, which drives the next pass. A full
 * grant ends the flow with reset. Returning from the app settings screen triggers a fresh request,
 * so the outcome is checked again.
 */
package com.norlador.drawnguess.runtimepermission

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch

/**
 * Requests once it is composed, and again only for another list of denied permissions, not on
 * every recomposition.
 */
val permissionRequestLambda: @Composable (
    requestPermission: () -> Unit,
    openAppSettingsBtnClick: () -> Unit,
    deniedPermissions: List<String>
) -> Unit = { permissionRequest, _, deniedPermissions ->
    LaunchedEffect(deniedPermissions) { permissionRequest() }
}

/**
 * Same shape as permissionRequestLambda: it fires its first callback once for each distinct denied
 * list and ignores the settings callback.
 */
val positiveButtonLambda: @Composable (
    requestPermission: () -> Unit,
    openAppSettingsBtnClick: () -> Unit,
    deniedPermissions: List<String>
) -> Unit = { positiveBtnClick, _, deniedPermissions ->
    LaunchedEffect(deniedPermissions) { positiveBtnClick() }
}

@Composable
fun PermissionHandlerHost(
    hostState: PermissionHandlerHostState,
    rationaleContent: @Composable (onConfirm: () -> Unit, onDismiss: () -> Unit, permissions: List<String>) -> Unit =
        @Composable { _,_,_ -> },
    settingsContent: @Composable (onConfirm: () -> Unit, onDismiss: () -> Unit, permissions: List<String>) -> Unit =
        @Composable { _,_,_ -> }
) {
    // Without handler data no request is in progress, so nothing is composed or launched.
    val handlerData = hostState.handlerData.value ?: return

    val requestMultiplePermissionsLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionsResult ->
            for (grantedResult in permissionsResult.values) {
                // A single refusal is enough, so results {A=true, B=false} move the state to Deny
                // and skip reset.
                if (!grantedResult) {
                    hostState.updateState(PermissionState.Deny())
                    return@rememberLauncherForActivityResult
                }
            }
            // This is reached only when every result is true, which includes an empty result map.
            handlerData.reset()
        }

    val settingsLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The settings result code is ignored, and requesting again is how the host learns
            // whether the user granted anything there.
            requestMultiplePermissionsLauncher.launch(handlerData.permissions.toTypedArray())
        }

    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Walk the wrapper chain until the hosting Activity is found
    val activity = run {
        var currentContext = context
        while (currentContext is ContextWrapper) {
            if (currentContext is Activity) {
                return@run currentContext
            }
            currentContext = currentContext.baseContext
        }
        // Both launching the permission request and opening app settings run against this
        // Activity, so composing outside one fails here.
        throw IllegalStateException("Current context isn't an Activity")
    }
    activity.run {
        val permissionStatuses = mutableMapOf<String, Boolean>()
        handlerData.permissions.forEach { permission ->
            permissionStatuses[permission] =
                ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
        }
        // This list is recomputed on every pass, so the content and handler data always receive
        // the grants as they are now.
        val deniedPermissions =
            permissionStatuses.filter { !it.value }.mapTo(ArrayList()) { it.key }

        when (val state = handlerData.permissionState) {
            is PermissionState.Handle -> {
                if (shouldShowRationale(this, handlerData.permissions)) {
                    rationaleContent.invoke(
                        { hostState.updateState(PermissionState.HideRationale(PermissionState.PermissionAction.Request)) },
                        { hostState.updateState(PermissionState.HideRationale(PermissionState.PermissionAction.Dismiss)) },
                        deniedPermissions
                    )
                } else {
                    // The launch is deferred until the composition is applied, instead of running
                    // while composing.
                    SideEffect {
                        coroutineScope.launch {
                            requestMultiplePermissionsLauncher.launch(
                                handlerData.permissions.toTypedArray()
                            )
                        }
                    }
                }
            }

            is PermissionState.HideRationale -> {
                if (state.permissionAction == PermissionState.PermissionAction.Dismiss) {
                    // Dismissing the rationale ends the request as denied without asking the
                    // system.
                    handlerData.setDeniedPermissions(deniedPermissions)
                } else {
                    SideEffect {
                        coroutineScope.launch {
                            requestMultiplePermissionsLauncher.launch(
                                handlerData.permissions.toTypedArray()
                            )
                        }
                    }
                }
            }

            is PermissionState.Deny -> {
                if (shouldShowRationale(this, handlerData.permissions)) {
                    // When shouldShowRationale reports true, the request ends as denied with the
                    // rationale flagged for next time.
                    handlerData.setDeniedAndNextIsRational(deniedPermissions)
                } else {
                    // Otherwise the flow moves to showing the settings content.
                    hostState.updateState(
                        PermissionState.ShowHideSettings(true)
                    )
                }
            }

            is PermissionState.ShowHideSettings -> {
                if (state.showSettings) {
                    settingsContent.invoke(
                        { hostState.updateState(PermissionState.ActionSettings(PermissionState.PermissionAction.Request)) },
                        { hostState.updateState(PermissionState.ActionSettings(PermissionState.PermissionAction.Dismiss)) },
                        deniedPermissions
                    )
                } else {
                    // ShowHideSettings(false) is the dismissed-settings outcome and records the
                    // denial.
                    handlerData.setDeniedPermissions(deniedPermissions)
                }
            }

            is PermissionState.ActionSettings -> {
                if (state.permissionAction == PermissionState.PermissionAction.Dismiss) {
                    hostState.updateState(
                        PermissionState.ShowHideSettings(false)
                    )
                } else {
                    // This opens this app's details page in system settings, and returning from it
                    // reruns the request through settingsLauncher.
                    coroutineScope.launch {
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", packageName, null)
                        )
                        settingsLauncher.launch(intent)
                    }
                }
            }

            else -> {}
        }

    }
}
