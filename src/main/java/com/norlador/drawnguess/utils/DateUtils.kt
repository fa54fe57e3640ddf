/*
 * Turns a yearless dashboard date back into a full date and rewrites it in another pattern,
 * reading and writing in the device locale.
 */
package com.norlador.drawnguess.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtils {
    /** How the dashboard writes its dates (today and the days before it), in the device locale. */
    private const val DATE_PATTERN = "EEEE MMMM dd"

    /**
     * Formats [date] (written with [DATE_PATTERN]) with [pattern]; null when [date] can't be read.
     * The date carries no year: it is the latest such day up to today.
     */
    fun format(date: String, pattern: String): String? = try {
        val day = Calendar.getInstance().apply { time = SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(date)!! }
        val today = Calendar.getInstance()
        // The parse leaves the year at 1970, so this year is put in. The parsed day sits at
        // midnight, so today is never after now. Read in January, a December day is after today
        // and moves back to last year.
        day.set(Calendar.YEAR, today.get(Calendar.YEAR))
        if (day.after(today)) day.add(Calendar.YEAR, -1)
        SimpleDateFormat(pattern, Locale.getDefault()).format(day.time)
    } catch (e: ParseException) {
        null
    }
}
