package com.norlador.drawnguess.runtimepermission

interface PermissionHandlerData {

    fun reset()

    /**
     * Returns a PermissionHandlerData, so calls can be chained.
     */
    fun withPermissionState(permissionState: PermissionState): PermissionHandlerData

    /**
     * Ends the request as denied with a rationale due next time (the host passes the permissions
     * still denied); a grant ends it through [reset].
     */
    fun setDeniedAndNextIsRational(deniedPermissions: ArrayList<String>)

    fun setDeniedPermissions(deniedPermissions: ArrayList<String>)

    val permissions: List<String>

    val permissionState: PermissionState
}
