/*
 * Moves the round on: it advances the stage from 0 only if any guesses were made, then resets the
 * attempt count, shows the answer as the hint and empties the guesses.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class NextStageAction(
    private val guessList: SnapshotStateList<String>,
    private val answer: String,
    private val stage: MutableIntState,
    private val attemptCount: MutableIntState,
    private val hintText: MutableState<String>
) : () -> Unit {

  override fun invoke() {
    // The stage advances only from 0, so repeated calls go no further than 1.
    if (stage.intValue == 0 && guessList.size > 0) {
      stage.intValue += 1
    }
    attemptCount.intValue = 0
    hintText.value = answer
    guessList.clear()
  }
}
