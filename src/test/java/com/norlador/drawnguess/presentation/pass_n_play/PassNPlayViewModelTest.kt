/*
 * Checks PassNPlayViewModel directly against the test preference store, with no UI. Before each
 * assertion, settle polls with a condition, so the view model's asynchronous updates have time to
 * land.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import android.util.Base64
import com.norlador.drawnguess.dataStoreManager
import com.norlador.drawnguess.presentation.pass_n_play.data.Player
import com.norlador.drawnguess.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PassNPlayViewModelTest {
    @Test
    fun aGameKeepsOnlyItsOwnDrawings() {
        val viewModel = PassNPlayViewModel(dataStoreManager())
        // The first drawing is added with true, then "one" with true again, then "two" with false.
        // Only "one" and "two" may remain, so a true flag drops the previous game's drawings.
        for ((first, bytes) in listOf(true to "old", true to "one", false to "two")) viewModel.addByteArray(first, bytes.toByteArray())
        // The flow holds Base64 strings, and decoding turns each one back into its text.
        val drawings = { viewModel.passNPlayItemsFlow.value.map { String(Base64.decode(it, Base64.DEFAULT)) } }
        settle(100) { drawings() == listOf("one", "two") }
        assertEquals(listOf("one", "two"), drawings())
    }

    @Test
    fun removingAPlayerKeepsTheOthers() {
        val viewModel = PassNPlayViewModel(dataStoreManager())
        viewModel.setListOfPlayer(listOf(Player(1, "Ann"), Player(2, "Bo"), Player(3, "Cy")))
        // The player passed here shares Bo's id but has another name. Bo still goes, so removal
        // matches on the id and not on the name.
        viewModel.removeTempData(Player(2, "renamed"))
        settle(100) { viewModel.players.value.size == 2 }
        assertEquals(listOf("Ann", "Cy"), viewModel.players.value.map { it.playerName })
    }
}
