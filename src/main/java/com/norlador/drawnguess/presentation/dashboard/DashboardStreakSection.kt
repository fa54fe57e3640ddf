/*
 * Lays out the streak section inside a lazy list item: a small vertical gap, then a LazyRow whose
 * content comes from DashboardStreakRow. Item spacing and end padding scale with the larger screen
 * dimension, and the gap scales with the smaller one, each divided by scaleFactor.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norlador.drawnguess.component.VerticalSpacer
import com.norlador.drawnguess.utils.scaleFactor
import com.norlador.drawnguess.utils.scaleHeight
import com.norlador.drawnguess.utils.scaleWidth
import kotlinx.coroutines.CoroutineScope

class DashboardStreakSection(
    private val streakCount: State<Int>,
    private val scope: CoroutineScope,
    private val streakSheetState: SheetState,
    private val guessSheetState: SheetState
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // Gap between row items is the larger scale × 0.02 / scaleFactor. For example, 1080 × 0.02
        // / 2.75 ≈ 7.9 dp.
        val horizontalArrangement = Arrangement.spacedBy((scaleWidth.coerceAtLeast(scaleHeight) * 0.02f / scaleFactor).dp)
        // End padding uses the same factor as the streak item's leading spacer, so the row starts
        // and ends with matching space.
        val contentPadding = PaddingValues(end = (scaleWidth.coerceAtLeast(scaleHeight) * 0.04f / scaleFactor).dp)
        // Passes the smaller scale × 0.013 together with scaleFactor. For example, 720 × 0.013 =
        // 9.36 before scaling.
        VerticalSpacer(scaleWidth.coerceAtMost(scaleHeight) * 0.013f, scaleFactor, Modifier)
        // streakSheetState goes to the streak counter and guessSheetState to every date cell.
        LazyRow(
            horizontalArrangement = horizontalArrangement,
            contentPadding = contentPadding,
            content = DashboardStreakRow(
                streakCount = streakCount,
                scope = scope,
                sheetState = streakSheetState,
                guessSheetState = guessSheetState
            )
        )
    }
}
