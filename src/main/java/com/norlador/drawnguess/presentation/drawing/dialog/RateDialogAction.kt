/*
 * Handles a dialog result code: 1 calls context.openStoreListing(), and every code, including 1,
 * then hides the dialog.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

import android.content.Context
import androidx.compose.runtime.MutableState
import com.norlador.drawnguess.core.extensions.openStoreListing

internal class RateDialogAction(
    private val context: Context,
    private val dialogVisible: MutableState<Boolean>,
) : (Int) -> Unit {

    override fun invoke(value: Int) {
        // Any value other than 1 only dismisses the dialog; for example, 0 or 2 skips the store
        // call.
        when (value) {
            1 -> {
                context.openStoreListing()
            }
        }
        dialogVisible.value = false
    }
}
