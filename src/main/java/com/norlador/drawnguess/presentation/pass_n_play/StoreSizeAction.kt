/*
 * Callback that writes each received Size into the target state, overwriting any earlier value.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size

private class StoreSizeAction(
    private val target: MutableState<Size?>
) : (Size) -> Unit {
    override fun invoke(value: Size) {
        target.value = value
    }
}
