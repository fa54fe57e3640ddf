/*
 * Wraps an (Int) -> Unit callback, passing every index unchanged to onSelect.
 */
package com.norlador.drawnguess.presentation.drawguess

internal class IndexSelectionAction(private val onSelect: (Int) -> Unit) :
    (Int) -> Unit {

    override fun invoke(index: Int) {
        onSelect(index)
    }
}
