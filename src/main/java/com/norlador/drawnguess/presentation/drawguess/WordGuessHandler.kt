package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.runtime.MutableState

/**
 * Handles one player letter guess.
 * This method updates guessed letters and checks whether the word is complete.
 */
internal class WordGuessHandler(
    private val word: String,
    private val guessedLetters: MutableState<Set<String>>,
    private val isWordGuessed: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(myChar: String) {
        // Guesses are kept in lowercase, and the set ignores a letter guessed twice.
        guessedLetters.value += myChar.lowercase()
        // Every character of word must be in the set, compared as written. An empty word counts as
        // guessed.
        isWordGuessed.value = word.all { letter -> guessedLetters.value.contains(letter.toString()) }
    }
}
