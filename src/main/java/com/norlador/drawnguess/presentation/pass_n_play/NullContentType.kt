/*
 * Returns a null content type for every index, but indexes items first, so an out-of-range index
 * still throws.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import com.norlador.drawnguess.presentation.pass_n_play.data.Player

class NullContentType(
    private val items: List<Player>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
