/*
 * A focus listener that reacts only when a field gains focus, by launching
 * BackgroundTextFieldBringIntoView in coroutineScope. Losing focus does nothing.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BackgroundTextFieldFocusChange(
  private val coroutineScope: CoroutineScope,
  private val bringIntoViewRequester: BringIntoViewRequester
) : Function1<FocusState, Unit> {
    override fun invoke(event: FocusState) {
        if (event.isFocused) {
            // The work is launched because bringIntoView suspends and this callback cannot.
            coroutineScope.launch(block = BackgroundTextFieldBringIntoView(bringIntoViewRequester))
        }
    }
}
