package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norlador.drawnguess.presentation.pass_n_play.data.Player
import kotlin.jvm.internal.Ref

internal class AddNewPlayer(
    private val playerList: SnapshotStateList<Player>,
    private val nextId: Ref.IntRef,
) : () -> Unit {
    /**
     * With nextId at 5, a player with id 5 is added, leaving nextId at 6.
     */
    override fun invoke() {
        // Adds one player with the next id
        val newPlayer = Player(id = nextId.element)
        playerList.add(newPlayer)
        nextId.element += 1
    }
}
