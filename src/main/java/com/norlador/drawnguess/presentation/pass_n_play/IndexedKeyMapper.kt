/*
 * Adapts a key function taking an index and a Player to an index-only function by looking up
 * items[index].
 */
package com.norlador.drawnguess.presentation.pass_n_play

import com.norlador.drawnguess.presentation.pass_n_play.data.Player

class IndexedKeyMapper(
    private val key: (Int, Player) -> Any,
    private val items: List<Player>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
