/*
 * Makes the dialog visible by setting its flag; nothing here ever hides it again.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.MutableState

class ShowDialogAction(
    private val dialogVisible: MutableState<Boolean>
) : () -> Unit {

  override fun invoke() {
    dialogVisible.value = true
  }
}
