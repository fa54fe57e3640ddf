/*
 * A keyboard action handler that moves focus to the next field and then runs keyboardActions. It
 * ignores the scope argument.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class BackgroundTextFieldAction(private val focusManager: FocusManager, private val keyboardActions: () -> Unit) : Function1<KeyboardActionScope, Unit> {

    override fun invoke(scope: KeyboardActionScope) {
        // Focus moves before the callback runs, so keyboardActions already sees focus on the next
        // field.
        focusManager.moveFocus(FocusDirection.Next)
        keyboardActions()
    }
}
