package com.norlador.drawnguess.runtimepermission

/**
 * Result of permission request.
 */
sealed class PermissionHandlerResult {

    /**
     * All permissions were granted.
     */
    object Granted : PermissionHandlerResult()

    /**
     * At least one permission was denied, and the next time a rationale will be shown.
     * @param deniedPermission The list of permissions for which the request was denied.
     */
    data class DeniedAndNextIsRational(val deniedPermission: List<String>) : PermissionHandlerResult()

    /**
     * At least one permission was denied.
     * @param deniedPermission The list of permissions for which the request was denied.
     */
    data class Denied(val deniedPermission: List<String>) : PermissionHandlerResult()
}
