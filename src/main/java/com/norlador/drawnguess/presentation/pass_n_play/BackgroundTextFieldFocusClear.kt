/*
 * A keyboard action handler that clears focus through focusManager. It ignores the scope argument.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

class BackgroundTextFieldFocusClear(private val focusManager: FocusManager) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
