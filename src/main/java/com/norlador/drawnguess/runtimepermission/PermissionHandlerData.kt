package com.norlador.drawnguess.runtimepermission

interface PermissionHandlerData {

    fun reset()

    /**
     * Returns a PermissionHandlerData, so calls can be chained.
     */
    fun withPermissionState(permissionState: PermissionState): PermissionHandlerData

    fun setGrantedPermissions(grantedPermissions: ArrayList<String>)

    fun setDeniedPermissions(deniedPermissions: ArrayList<String>)

    val permissions: List<String>

    val permissionState: PermissionState
}
