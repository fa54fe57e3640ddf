/*
 * Stores the latest measured size in shared state, so anything reading it sees each new
 * measurement.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size

class UpdateSizeAction(
    private val sizeState: MutableState<Size>
) : (Size) -> Unit {

  override fun invoke(size: Size) {
    sizeState.value = size
  }
}
