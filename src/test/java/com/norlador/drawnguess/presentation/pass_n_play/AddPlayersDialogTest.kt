/*
 * Shows the add-players sheet inside BaseBottomSheetDialog, types names into its rows and presses
 * its buttons, checking the rows, the saved players and whether the game starts. Rows are the
 * nodes that accept text input, so their order on screen is the order of the players. The polls
 * idle Robolectric's main looper by hand, so work queued there runs before each check.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.activity.compose.setContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.R
import com.norlador.drawnguess.presentation.base.BaseBottomSheetDialog
import com.norlador.drawnguess.presentation.pass_n_play.data.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@OptIn(ExperimentalMaterial3Api::class)
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class AddPlayersDialogTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Becomes true only through the last callback passed to AddPlayersDialog, which the sheet
     * calls to start the game.
     */
    private var started = false

    private fun showSheet() {
        rule.runOnUiThread {
            rule.activity.setContent {
                // Hosted in a bottom sheet, as the dashboard hosts it.
                val sheet = rememberModalBottomSheetState(skipPartiallyExpanded = true)
                BaseBottomSheetDialog(sheet) {
                    AddPlayersDialog(MiInAppState(rule.activity.miInApp, rule.activity), rememberCoroutineScope(), sheet, {}, { started = true })
                }
            }
        }
    }

    /**
     * Reads each text field's EditableText semantics and returns the names in screen order. An
     * empty row yields "".
     */
    private fun rowNames() = rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().map { it.config[SemanticsProperties.EditableText].text }

    /**
     * Fills rows by index in the order given, then taps Let's play. Only two rows exist here, so
     * at most two names can be entered.
     */
    private fun enterNames(vararg names: String) {
        showSheet()
        // Two empty rows stand ready when no players are saved.
        rule.waitUntil(5_000) { ShadowLooper.idleMainLooper(); rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        names.forEachIndexed { i, name -> rule.onAllNodes(hasSetTextAction())[i].performTextInput(name) }
        rule.onNodeWithText(rule.activity.getString(R.string.lets_play)).performClick()
        rule.waitForIdle()
    }

    @Test
    fun oneNamedPlayerStaysOnTheSheetWithItsMessage() {
        // A single name is not enough to start: started stays false, and the latest toast carries
        // the select_difficulty string.
        enterNames("Ann")

        assertFalse(started)
        assertEquals(rule.activity.getString(R.string.select_difficulty), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun twoNamedPlayersAreSavedAndTheGameStarts() {
        enterNames("Ann", "Bo")

        // This is the activity-scoped view model. The two typed names must end up in its players,
        // in row order, before the start callback fires.
        val viewModel = ViewModelProvider(rule.activity)[PassNPlayViewModel::class.java]
        rule.waitUntil(5_000) { ShadowLooper.idleMainLooper(); viewModel.players.value.map { it.playerName } == listOf("Ann", "Bo") }
        rule.waitUntil(5_000) { ShadowLooper.idleMainLooper(); started }
    }

    @Test
    fun doneAddsAnEmptyRow() {
        showSheet()
        rule.waitUntil(5_000) { ShadowLooper.idleMainLooper(); rowNames().size == 2 }
        // Done appends one empty row and leaves the two existing empty rows as they are.
        rule.onNodeWithText(rule.activity.getString(R.string.add_players_done)).performClick()
        rule.waitForIdle()

        assertEquals(listOf("", "", ""), rowNames())
    }

    @Test
    fun deletingAMiddleRowKeepsEachNameWithItsPlayer() {
        val viewModel = ViewModelProvider(rule.activity)[PassNPlayViewModel::class.java]
        // Four players are saved before the sheet is shown, so its first composition starts with
        // four filled rows.
        rule.runOnUiThread { viewModel.setListOfPlayer(listOf(Player(0, "Ann"), Player(1, "Bo"), Player(2, "Cy"), Player(3, "Di"))) }
        rule.waitUntil(5_000) { ShadowLooper.idleMainLooper(); viewModel.players.value.size == 4 }
        showSheet()
        rule.waitUntil(5_000) { ShadowLooper.idleMainLooper(); rowNames().size == 4 }
        // Targets the one clickable node inside Cy's row, which is its delete control.
        rule.onNode(hasClickAction() and hasAnyAncestor(hasText("Cy"))).performClick()
        rule.waitForIdle()

        // Ann, Bo and Di keep their own names, so the rows after the deleted one do not take a
        // neighbour's text.
        assertEquals(listOf("Ann", "Bo", "Di"), rowNames())
    }
}
