/*
 * Renders a button when enabled; clicking it reports this player's id to onClick through a
 * PlayerSelectAction. When disabled, nothing is emitted for this slot.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.Composer

import com.norlador.drawnguess.presentation.pass_n_play.data.Player

class BackgroundTextFieldButton(
    private val enabled: Boolean,
    private val onClick: (playerId: Int?) -> Unit,
    private val player: Player,
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        if (p2 and 0x0000000b != 2 || !p1.s()) {
            // A disabled field gets no button at all, not a greyed-out one.
            if (enabled) {
                // The click handler holds the player object itself, so each click sends whatever
                // player.id holds at that moment, including null.
                ButtonKt.b(
                    PlayerSelectAction(onClick, player),
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    `ComposableSingletons$AddPlayersDialogKt`.d,
                    p1,
                    805306368,
                    510
                )
            }
        } else {
            p1.x()
        }
    }
}
