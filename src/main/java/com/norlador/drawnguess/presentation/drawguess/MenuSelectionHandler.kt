/*
 * Callback for a menu choice. It always clears the visibility flag first, then either hides the
 * bottom sheet in a coroutine or resets the answer and hint flags and flips the menu and settings
 * flags.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles a selected option: option 1 hides the sheet,
 * any other resets two flags and toggles two others.
 */
internal class MenuSelectionHandler(
    private val scope: CoroutineScope,
    private val visibleState: MutableState<Boolean>,
    private val sheetState: SheetState,
    private val isAnswerShown: MutableState<Boolean>,
    private val isHintShown: MutableState<Boolean>,
    private val isMenuOpen: MutableState<Boolean>,
    private val isSettingsOpen: MutableState<Boolean>
) : (Int) -> Unit {
    override fun invoke(selectedIndex: Int) {
        visibleState.value = false

        if (selectedIndex == 1) {
            // hide() suspends while the sheet animates, so it runs in the given scope instead of
            // in this plain callback.
            scope.launch {
                sheetState.hide()
            }
        } else {
            isAnswerShown.value = false
            isHintShown.value = false
            isMenuOpen.value = !isMenuOpen.value
            isSettingsOpen.value = !isSettingsOpen.value
        }
    }
}
