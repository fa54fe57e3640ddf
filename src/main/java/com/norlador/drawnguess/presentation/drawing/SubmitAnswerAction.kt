/*
 * Handles the answer button, but only while the stage is -1. It reveals the answer once the puzzle
 * is solved or more than one attempt remains, and otherwise opens the sheet.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubmitAnswerAction(
    private val localizedAnswer: String,
    private val englishAnswer: String,
    private val guessList: SnapshotStateList<String>,
    private val scope: CoroutineScope,
    private val stage: MutableIntState,
    private val isSolved: MutableState<Boolean>,
    private val attemptCount: MutableIntState,
    private val useLocalized: MutableState<Boolean>,
    private val answerText: MutableState<String>,
    private val sheetState: SheetState
) : () -> Unit {

  override fun invoke() {
    if (stage.intValue == -1) {
      // When there are 2 attempts and the puzzle is unsolved, this reveals the answer and drops
      // the count to 1, so the next press opens the sheet instead.
      if (isSolved.value || attemptCount.intValue > 1) {
        // The flag picks which answer is revealed: the localized one or the English one.
        answerText.value = if (useLocalized.value) localizedAnswer else englishAnswer
        attemptCount.intValue -= 1
        guessList.clear()
      } else {
        // The sheet is shown in a launched coroutine because show() suspends while it animates.
        scope.launch {
          sheetState.show()
        }
      }
    }
  }
}
