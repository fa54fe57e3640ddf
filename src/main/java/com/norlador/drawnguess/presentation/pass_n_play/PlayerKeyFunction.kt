/*
 * Keys each player by its id alone, ignoring the index, so keys follow players when positions
 * shift.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import com.norlador.drawnguess.presentation.pass_n_play.data.Player

object PlayerKeyFunction : (Int, Player) -> Int {
    override fun invoke(index: Int, item: Player): Int {
        return item.id
    }
}
