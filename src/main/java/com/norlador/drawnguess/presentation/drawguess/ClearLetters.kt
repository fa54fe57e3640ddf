/*
 * Empties both letter-set states; being suspend, it can only be called from a coroutine.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.runtime.MutableState

suspend fun clearLetters(correctLetters: MutableState<Set<String>>, wrongLetters: MutableState<Set<String>>) {
    correctLetters.value = emptySet()
    wrongLetters.value = emptySet()
}
