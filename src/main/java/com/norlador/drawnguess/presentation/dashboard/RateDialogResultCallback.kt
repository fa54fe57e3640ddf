/*
 * Handles the rating dialog's result: only a value of 1 opens the store listing, and every value
 * then hides the dialog.
 */
package com.norlador.drawnguess.presentation.dashboard

import android.content.Context
import com.norlador.drawnguess.core.extensions.openStoreListing

internal class RateDialogResultCallback(
    private val context: Context,
    private val visibleState: androidx.compose.runtime.MutableState<Boolean>
) : Function1<Int, Unit> {
    override fun invoke(value: Int) {
        if (value == 1) {
            context.openStoreListing()
        }
        visibleState.value = false
    }
}
