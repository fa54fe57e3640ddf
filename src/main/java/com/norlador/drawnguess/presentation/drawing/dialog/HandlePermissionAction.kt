/*
 * Asks for permissions through the host state and, only on a Granted result, runs the callback and
 * then saveDrawingsToGallery with the stored list, view model and context.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

import android.content.Context
import com.norlador.drawnguess.presentation.pass_n_play.PassNPlayViewModel
import com.norlador.drawnguess.runtimepermission.PermissionHandlerHostState
import com.norlador.drawnguess.runtimepermission.PermissionHandlerResult

class HandlePermissionAction(
    private val permissionState: PermissionHandlerHostState,
    private val onGranted: () -> Unit,
    private val list: List<String>,
    private val viewModel: PassNPlayViewModel,
    private val context: Context,
) {
    /**
     * Suspends until handlePermissions returns; any result other than Granted does nothing.
     */
    suspend operator fun invoke() {
        val permissionResult = permissionState.handlePermissions()

        if (permissionResult is PermissionHandlerResult.Granted) {
            // onGranted runs before the save call, not after it.
            onGranted()
            saveDrawingsToGallery(list, viewModel, context)
        }
    }
}
