/*
 * Implements an (Int) -> Any function taking a lazy-list item index.
 */
package com.norlador.drawnguess.presentation.dashboard

class DashboardDefaultKey : (Int) -> Any {
    override fun invoke(index: Int): Any = null!!
}
