/*
 * Starts the next word only while the drawing is visible: after a two-second wait it picks and
 * removes a random filtered word from wordList, refilling from totalWordList when empty. It then
 * bumps the round counter and resets the drawing index, guess counter, guess limit and visibility
 * flags.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.random.Random

suspend fun pickNextWord(
    wordList: MutableState<List<String>>,
    totalWordList: List<String>,
    isDrawingVisible: MutableState<Boolean>,
    roundCounter: MutableIntState,
    nextWord: MutableState<String>,
    drawingIndex: MutableIntState,
    totalGuessCounter: MutableIntState,
    maxGuesses: MutableIntState,
    isRoundFinished: MutableState<Boolean>
) {
    // A call while the drawing is hidden changes nothing.
    if (!isDrawingVisible.value) return
    kotlinx.coroutines.delay(2000L)
    val filteredList = wordList.value.filterNot { word ->
        word.contains("[!@#$%^&*-]".toRegex()) || word.count { it == ' ' } > 1
    }
    filteredList.shuffled()
    roundCounter.intValue += 1
    nextWord.value =
        filteredList[Random.nextInt(0, (filteredList.size))]
    wordList.value = wordList.value - nextWord.value
    if (wordList.value.isEmpty()) {
        wordList.value = totalWordList
    }
    drawingIndex.intValue = -1
    totalGuessCounter.intValue = 0
    // Gives 1, 2 or 3.
    maxGuesses.intValue = Random.nextInt(1, 4)
    isDrawingVisible.value = false
    isRoundFinished.value = false
}
