/*
 * Maps a list index to an item key; invoking it always throws NullPointerException.
 */
package com.norlador.drawnguess.presentation.drawing.dialog

internal class PlayDrawingItemKey : (Int) -> Any? {

    override fun invoke(index: Int): Any {
        throw NullPointerException()
    }
}
