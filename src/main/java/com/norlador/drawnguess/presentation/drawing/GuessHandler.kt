/*
 * Turns each guess into the text shown on screen, plus a translated hint when the language is not
 * English. The attempt counter decides when the real answer replaces the guess. The counter and
 * the limit are shared state, so whatever resets the counter to 0 also starts a new random limit.
 */
package com.norlador.drawnguess.presentation.drawing

import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlin.random.Random

// Shows each guess; after a random number of tries the real answer is shown instead.
class GuessHandler(
    private val languageState: State<String>,
    private val attemptCount: MutableIntState,
    private val maxAttempts: MutableIntState,
    private val guessText: MutableState<String>,
    private val hintText: MutableState<String>,
    private val answerState: MutableState<String>
) : (String) -> Unit {

  override fun invoke(guess: String) {
    // A new limit is drawn only when the count is 0. nextInt(1, 4) yields 1, 2 or 3.
    if (attemptCount.intValue == 0) {
      maxAttempts.intValue = Random.nextInt(1, 4)
      Log.d("GUESS__", "Random Count : ${maxAttempts.intValue}")
    }

    guessText.value = "${guess}?"

    // For "en" the hint is just the guess. For any other language it comes from translateText.
    hintText.value = if (languageState.value != "en") {
      "${translateText(languageState.value, guess)}?"
    } else {
      "$guess?"
    }

    // With a limit of 2, the first two calls show the guess and raise the count to 2. The third
    // call shows the answer. Because the count then stays equal to the limit, every later call
    // also shows the answer.
    if (attemptCount.intValue == maxAttempts.intValue) {
      guessText.value = "${answerState.value}?"
      hintText.value = if (languageState.value != "en") {
        "${translateText(languageState.value, answerState.value)}?"
      } else {
        "${answerState.value}?"
      }
    } else {
      attemptCount.intValue += 1
      Log.d("GUESS__", "Tried Count : ${attemptCount.intValue}")
    }
  }
}
