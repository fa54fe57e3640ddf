/*
 * No-argument callback that shows the dialog by setting dialogVisible to true.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

import androidx.compose.runtime.MutableState

internal class SetDialogVisibleTrue(
    private val dialogVisible: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        dialogVisible.value = true
    }
}
