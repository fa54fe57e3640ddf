/*
 * Renders one date cell of a lazy row. The date string at the given index becomes a day-name label
 * and a month-and-day label, and a click opens the guess sheet.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import com.norlador.drawnguess.utils.DateUtils
import kotlinx.coroutines.CoroutineScope

class DashboardDateItem(
    private val dates: List<String>,
    private val scope: CoroutineScope,
    private val sheetState: SheetState
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val item = dates[index]
        // A null result from DateUtils.format leaves the label empty instead of failing.
        val day = DateUtils.format(item, "EEEE") ?: ""
        val monthDate = DateUtils.format(item, "MMMM dd") ?: ""
        DailyGuessItem(dayName = day, monthWithDate = monthDate, onClick = DashboardGuessSheetLaunch(sheetState, scope))
    }
}
