/*
 * Fills the player list after a short wait, either from the source list or with two default
 * players.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norlador.drawnguess.presentation.pass_n_play.data.Player
import kotlinx.coroutines.delay

internal suspend fun populatePlayers(
    playerList: SnapshotStateList<Player>,
    playersSource: State<List<Player>>,
) {
    // Waits 300 ms before reading playersSource.
    delay(300)
    // With an empty source, Player(0) and Player(1) are added instead.
    if (playersSource.value.isEmpty()) {
        playerList.add(Player(0))
        playerList.add(Player(1))
        return
    }
    // Items are appended, so any players already in playerList stay.
    playersSource.value.forEach { playerList.add(it) }
}
