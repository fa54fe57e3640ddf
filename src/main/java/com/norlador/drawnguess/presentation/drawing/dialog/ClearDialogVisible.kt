/*
 * Callback taking an Int that hides the dialog by setting dialogVisible to false, ignoring the
 * argument.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

import androidx.compose.runtime.MutableState

internal class ClearDialogVisible(
    private val dialogVisible: MutableState<Boolean>,
) : (Int) -> Unit {

    override fun invoke(it: Int) {
        dialogVisible.value = false
    }
}
