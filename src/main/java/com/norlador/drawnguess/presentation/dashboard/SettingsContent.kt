/*
 * Adapts the settings dialog for the dashboard. Invoking it passes the shared toggle as the loaded
 * flag and routes the dialog's action strings to other sheets. Each action launches a coroutine in
 * the shared scope that shows either the language sheet or the free trial sheet. The settings
 * sheet is not hidden when another one opens. The dashboard composes each of these sheets while
 * its own state is visible.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.presentation.settings.SettingsDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SettingsContent(
    private val inAppState: MiInAppState?,
    private val scope: CoroutineScope,
    private val settingsSheetState: SheetState,
    private val toggleState: MutableState<Boolean>,
    private val languageSheetState: SheetState,
    private val freeTrialSheetState: SheetState
    ) {
    @Composable
    operator fun invoke() {
        // inAppState must be non-null when this composes, or the !! throws. isDataLoaded follows
        // toggleState on each recomposition.
        SettingsDialog(
            isDataLoaded = toggleState.value,
            miInAppState = inAppState!!,
            coroutineScope = scope,
            modalBottomSheetState = settingsSheetState,
            onClick = { action ->
                scope.launch {
                    // Actions match only these exact strings. Any other action launches a
                    // coroutine that shows nothing.
                    if (action == "change language") {
                        languageSheetState.show()
                    } else if (action == "free trial") {
                        freeTrialSheetState.show()
                    }
                }
            }
        )
    }
}
