/*
 * Tap callback that flips the toggle once and latches the flag; further taps are ignored until the
 * flag is reset to false.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class TapToggleAction(
    private val flag: MutableState<Boolean>,
    private val toggle: MutableState<Boolean>,

    ) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        if (!flag.value) {
            flag.value = true
            toggle.value = !toggle.value
        }
    }
}
