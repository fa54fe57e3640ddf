/*
 * Callback that stores each received byte array in the photo state, replacing the previous one.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.MutableState

private class StoreBytesAction(
    private val photo: MutableState<ByteArray?>
) : (ByteArray) -> Unit {
    override fun invoke(bytes: ByteArray) {
        photo.value = bytes
    }
}
