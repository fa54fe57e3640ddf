/*
 * Picks a random next word from wordList, skipping words with the listed symbols or more than one
 * space, removes it from wordList, and refills wordList from totalWordList once it becomes empty.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.MutableState
import kotlin.random.Random

suspend fun pickFinalWord(
    wordList: MutableState<List<String>>,
    totalWordList: List<String>,
    nextWord: MutableState<String>
) {
    val filteredList = wordList.value.filterNot { word ->
        word.contains("[!@#$%^&*-]".toRegex()) || word.count { it == ' ' } > 1
    }
    filteredList.shuffled()
    // If every word is filtered out, nextInt(0, 0) throws.
    nextWord.value =
        filteredList[Random.nextInt(0, (filteredList.size))]
    wordList.value = wordList.value - nextWord.value
    if (wordList.value.isEmpty()) {
        wordList.value = totalWordList
    }
}
