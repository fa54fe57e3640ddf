/*
 * Stores the latest drawing bytes in shared state, so readers of that state see the new image.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.MutableState

class UpdateImageBytesAction(
    private val imageBytesState: MutableState<ByteArray?>
) : (ByteArray) -> Unit {

  override fun invoke(bytes: ByteArray) {
    imageBytesState.value = bytes
  }
}
