package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norlador.drawnguess.presentation.pass_n_play.data.Player
import kotlin.jvm.internal.Ref

internal class AddNewPlayer(
    private val playerList: SnapshotStateList<Player>,
    private val nextId: Ref.IntRef,
) : () -> Unit {
    /**
     * With nextId at 5, ids 5 and 6 are added and removed, leaving nextId at 7.
     */
    override fun invoke() {
        // Adds two players with consecutive ids, then removes the matching last two entries again
        val missingPlayer = Player(id = nextId.element)
        playerList.add(missingPlayer)
        val newPlayer = Player(id = ++nextId.element)
        playerList.add(newPlayer)
        nextId.element += 1
        playerList.takeLast(2).forEach { player ->
            val itemToRemove = playerList.first { it.id == player.id }
            playerList.remove(itemToRemove)
        }
    }
}
