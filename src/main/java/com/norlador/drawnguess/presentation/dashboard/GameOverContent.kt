package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.presentation.drawing.dialog.GameOverDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Maps the game-over dialog's string result to the next sheet to open.
 */
@OptIn(ExperimentalMaterial3Api::class)
class GameOverContent(
    private val dashboardData: Screen.DashboardScreen,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val visibleState: MutableState<Boolean>,
    private val playingState: MutableState<Boolean>,
    private val drawingSheet: SheetState,
    private val passNPlaySheet: SheetState,
) {
    @Composable
    operator fun invoke() {
        GameOverDialog(
            dashboardData,
            {
                // This coroutine and the when below proceed independently. The branch runs without
                // waiting for sheetState.hide().
                scope.launch {
                    // Set before sheetState.hide() is called, so visibility is already true while
                    // that call runs.
                    visibleState.value = true
                    sheetState.hide()
                }
                // Only these two exact, case-sensitive strings open another sheet. Any other value
                // only sets visibleState and calls sheetState.hide().
                when (it) {
                    "play drawing" -> {
                        playingState.value = true
                        scope.launch { drawingSheet.show() }
                    }

                    "pass n play" -> {
                        playingState.value = true
                        scope.launch { passNPlaySheet.show() }
                    }
                }
            },
        )
    }
}
