package com.norlador.drawnguess.runtimepermission

/**
 * State of permission request.
 */
sealed class PermissionState {

    /**
     * Initial state of host.
     */
    object Handle : PermissionState()

    /**
     * Permission was denied.
     * @param isNextRational `true` if permission rational will be displayed when next permission request. Otherwise, `false`
     */
    data class Deny internal constructor(val isNextRational: Boolean = false) : PermissionState()

    /**
     * Hides the permission rationale.
     * @param permissionAction Action to perform for permission
     */
    data class HideRationale(val permissionAction: PermissionAction) : PermissionState()

    /**
     * Action to perform for a permission request.
     */
    enum class PermissionAction {
        Request,
        Dismiss,
    }
    /**
     * Carries one PermissionAction, as HideRationale does; unlike Deny and ShowHideSettings, its
     * constructor is public.
     */
    data class ActionSettings(val permissionAction: PermissionAction) : PermissionState()

    /**
     * Shows or hides settings.
     * @param showSettings `true` to show settings. Otherwise, `false`
     */
    data class ShowHideSettings internal constructor(val showSettings: Boolean) : PermissionState()
}
