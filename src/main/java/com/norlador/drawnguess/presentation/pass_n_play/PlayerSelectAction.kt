/*
 * A no-argument click handler that sends the captured player's id, which may be null, to onSelect.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import com.norlador.drawnguess.presentation.pass_n_play.data.Player

class PlayerSelectAction(
    private val onSelect: (playerId: Int?) -> Unit,
    private val player: Player,
) : () -> Unit {
    override fun invoke() {
        onSelect(player.id)
    }
}
