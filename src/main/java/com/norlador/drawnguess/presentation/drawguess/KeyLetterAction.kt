package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.runtime.MutableState

internal class KeyLetterAction(
    private val countdown: Int,
    private val onLetterSelected: (String) -> Unit,
    private val letter: Char,
    private val word: String,
    private val onGameLost: () -> Unit,
    private val wrongLetters: MutableState<Set<String>>,
    private val correctLetters: MutableState<Set<String>>,
    private val remainingLetters: MutableState<List<String>>
) : () -> Unit {

    override fun invoke() {
        // Keys react only once the countdown is over (-1); before that they do nothing.
        if (countdown == COUNTDOWN_OVER) {
            onLetterSelected(letter.toString())
            // The word is lowercased first; both sets store the lowercase form of the letter.
            if (word.lowercase().contains(letter.toLowercase())) {
                correctLetters.value += letter.toLowercase()
            } else {
                wrongLetters.value += letter.toLowercase()
                // The third wrong letter ends the game
                if (wrongLetters.value.size == 3) onGameLost()
            }
            // Removed after either outcome, so each letter can be guessed once.
            remainingLetters.value = remainingLetters.value - letter.toLowercase()
        }
    }

    companion object {
        private const val COUNTDOWN_OVER = -1
    }
}
