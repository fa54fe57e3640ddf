/*
 * Checks that DateUtils.format re-reads a "weekday month day" string in the default locale and
 * writes it with another pattern, giving null when the string cannot be read.
 */
package com.norlador.drawnguess.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DateUtilsTest {
    @Test
    fun dashboardDateKeepsItsWeekdayAndDay() {
        // A month and day still to come this year stand for last year's.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -364) }.time
        val written = SimpleDateFormat("EEEE MMMM dd", Locale.getDefault()).format(day)

        assertEquals(SimpleDateFormat("EEEE", Locale.getDefault()).format(day), DateUtils.format(written, "EEEE"))
        assertEquals(SimpleDateFormat("MMMM dd", Locale.getDefault()).format(day), DateUtils.format(written, "MMMM dd"))
    }

    @Test
    fun unreadableDateGivesNull() {
        assertNull(DateUtils.format("not a date", "EEEE"))
    }
}
