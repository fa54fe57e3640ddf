/*
 * Fills the streak LazyRow with one streak item bound to the streak sheet, then 51 date cells for
 * today and the 50 days before it, newest first. Dates are formatted once per call into a list
 * that DashboardDateItem and DashboardDateKey read by index.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.State
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

class DashboardStreakRow(
    private val streakCount: State<Int>,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val guessSheetState: SheetState
) : (LazyListScope) -> Unit {

    override fun invoke(listScope: LazyListScope) {
        listScope.item { DashboardStreakItem(
            streakCount = streakCount,
            scope = scope,
            sheetState = sheetState
        ).run { invoke() } }
        // Default locale means day and month names follow the device language.
        val localeFormat = SimpleDateFormat("EEEE MMMM dd", Locale.getDefault())
        val lastDates: MutableList<String> = mutableListOf()
        val calendar = Calendar.getInstance()
        // Today and the 50 days before it, newest first.
        repeat(51) {
            // Formatting before stepping back a day makes index 0 today and index 50 fifty days
            // earlier.
            lastDates += localeFormat.format(calendar.time)
            calendar.add(Calendar.DAY_OF_YEAR, -1)
        }
        val count = lastDates.size
        // One DashboardDateItem serves every date cell, and its clicks open guessSheetState, not
        // sheetState.
        val dateItem = DashboardDateItem(lastDates, scope, guessSheetState)
        // With key null, items are tracked by position, and contentType asks DashboardDateKey for
        // each index.
        listScope.items(
            count = count,
            key = null,
            contentType = DashboardDateKey(lastDates),
            itemContent = { index -> dateItem(this, index) }
        )
    }
}
