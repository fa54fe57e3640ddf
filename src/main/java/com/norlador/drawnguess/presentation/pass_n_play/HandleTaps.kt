/*
 * Pointer-input handler that passes each single tap to a TapToggleAction, which flips the trigger
 * only while the double flag is unset.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.handleTaps(
    double: MutableState<Boolean>,
    trigger: MutableState<Boolean>,
) {
    detectTapGestures(
        onTap = TapToggleAction(double, trigger),
    )
}
