/*
 * Checks the pass-and-play player list and commits it when it is valid. A first pass counts
 * players whose names are not empty. With fewer than two, it shows a toast and stops. Otherwise a
 * second pass copies the named players, in order, into a list for the view model. Then a coroutine
 * runs onSuccess and hides the sheet.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import android.content.Context
import android.widget.Toast
import androidx.compose.material3.SheetState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.norlador.drawnguess.presentation.pass_n_play.data.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AddPlayersConfirmAction(
    private val playerList: SnapshotStateList<Player>,
    private val playerViewModel: PassNPlayViewModel,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val message: String,
    private val onSuccess: () -> Unit,
    private val sheetState: SheetState,
) : Function0<Unit> {
    override fun invoke() {
        val list = playerList
        var counter = 0
        if (!list.isEmpty()) {
            val iter = list.listIterator()
            while (iter.hasNext()) {
                val next = iter.next()
                // Blank names are skipped here and in the copy below by the same test, so the
                // count matches the copied list; names "A", "", "B" give counter 2.
                if (next.playerName.length > 0) {
                    counter++
                }
            }
        }
        // At least two named players are needed to start.
        if (counter < 2) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            return
        }
        val resultList = ArrayList<Player>()
        val iter = list.listIterator()
        while (iter.hasNext()) {
            val next = iter.next()
            // With "A", "", "B" the view model gets [A, B], so unnamed rows are dropped and order
            // is kept.
            if (next.playerName.length > 0) {
                resultList.add(next)
            }
        }
        val result = resultList.toList()
        playerViewModel.setListOfPlayer(result)
        // onSuccess runs before sheetState.hide(), both inside the launched coroutine.
        coroutineScope.launch {
            onSuccess()
            sheetState.hide()
        }
    }
}
