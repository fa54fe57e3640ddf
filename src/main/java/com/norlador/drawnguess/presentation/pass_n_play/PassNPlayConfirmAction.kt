/*
 * Chooses which sheet a confirm tap opens from shared state. With the flag set, it opens the first
 * sheet, but only once it was shown and nothing is selected. Otherwise it opens the second sheet.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PassNPlayConfirmAction(
    private val scope: CoroutineScope,
    private val showFlag: MutableState<Boolean>,
    private val wasShown: MutableState<Boolean>,
    private val selectedIndex: MutableIntState,
    private val sheetState: SheetState,
    private val otherSheetState: SheetState
) : () -> Unit {
    override fun invoke() {
        // When the flag is set but wasShown is false or an index other than -1 is chosen, the tap
        // does nothing.
        if (showFlag.value) {
            // Only open the sheet when nothing has been selected yet
            if (wasShown.value && selectedIndex.intValue == -1) {
                scope.launch {
                    sheetState.show()
                }
            }
        } else {
            scope.launch {
                otherSheetState.show()
            }
        }
    }
}
