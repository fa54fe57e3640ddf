/*
 * Saves the current images to the gallery, with a permission step first on older Android versions.
 * Below SDK S_V2 it launches a coroutine that runs HandlePermissionAction and gives it a callback
 * that shows the dialog. On S_V2 and later it shows the dialog at once and saves directly.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norlador.drawnguess.presentation.pass_n_play.PassNPlayViewModel
import com.norlador.drawnguess.runtimepermission.PermissionHandlerHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RequestPermissionsAndSave(
    private val context: Context,
    private val scope: CoroutineScope,
    private val permissionHostState: PermissionHandlerHostState,
    private val passNPlayViewModel: PassNPlayViewModel,
    private val imagesState: State<List<String>>,
    private val dialogVisible: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // The images are captured before branching, so the coroutine works on this snapshot even
        // if imagesState changes later.
        val images = imagesState.value
        val showDialog = SetDialogVisibleTrue(dialogVisible)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2) {
            scope.launch {
                HandlePermissionAction(permissionHostState, showDialog, images, passNPlayViewModel, context)()
            }
        } else {
            showDialog()
            saveDrawingsToGallery(images, passNPlayViewModel, context)
        }
    }
}
