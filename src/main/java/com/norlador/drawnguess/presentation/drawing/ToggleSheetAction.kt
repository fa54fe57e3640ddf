/*
 * Chooses which bottom sheet to open: when the flag is set it opens the main sheet, but only at
 * stage 0 or below, and otherwise it opens the word sheet.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ToggleSheetAction(
    private val scope: CoroutineScope,
    private val isVisibleState: MutableState<Boolean>,
    private val stageState: MutableIntState,
    private val sheetState: SheetState,
    private val wordSheetState: SheetState
) : () -> Unit {

  override fun invoke() {
    if (isVisibleState.value) {
      // At stage 1 or above, pressing while the flag is set does nothing.
      if (stageState.intValue <= 0) {
        scope.launch {
          sheetState.show()
        }
      }
    } else {
      scope.launch {
        wordSheetState.show()
      }
    }
  }
}
