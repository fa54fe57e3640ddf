/*
 * Wraps the daily streak dialog so the dashboard can call it like a composable. The dashboard
 * builds it with the shared scope, the sheet state and two streak State holders, and each call
 * hands the dialog the current counts and the sheet.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.norlador.drawnguess.presentation.feeds.DailyStreakDialog
import kotlinx.coroutines.CoroutineScope

internal class DailyStreakContent(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val currentStreakState: State<Int>,
    private val bestStreakState: State<Int>
    ) {
    @Composable
    operator fun invoke() {
        // Reading .value here makes a streak change recompose the dialog with the new counts.
        DailyStreakDialog(currentStreak = currentStreakState.value,
        bestStreak = bestStreakState.value, coroutineScope = scope, modalBottomSheetState = sheetState)
    }
}
