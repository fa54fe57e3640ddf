/*
 * Supplies a content-type function for the date cells, taking an item index.
 */
package com.norlador.drawnguess.presentation.dashboard

class DashboardDateKey(
    private val dates: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing throws for an out-of-range index, and every valid index yields null.
        dates[index]
        return null
    }
}
