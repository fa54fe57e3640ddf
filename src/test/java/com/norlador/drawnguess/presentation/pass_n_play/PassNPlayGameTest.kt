/*
 * Plays the pass-and-play game screen inside a NavHost with two destinations: the game starts from
 * a category JSON and a timer in seconds, and reaching the dashboard route stores that route's
 * arguments in dashboard. Before every test, Ann and Bo are saved as players, and every
 * MediaPlayer created is recorded. Turns alternate Ann, Bo, Ann. Each turn begins with Ready and
 * ends with Pass or Correct, and the tests inspect the shown word, its blur, the final counts and
 * the sounds played.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.R
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.presentation.pass_n_play.data.Category
import com.norlador.drawnguess.presentation.pass_n_play.data.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class PassNPlayGameTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val words = listOf("ball", "doll")
    /**
     * Stays null until the game navigates to the dashboard. The end-of-game tests poll for it.
     */
    private var dashboard: Screen.DashboardScreen? = null
    private val sounds = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun savePlayersAndListenForSounds() {
        // Each media source reports a duration of 200 ms and no preparation delay, so the shadow
        // players can prepare and play at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        // The create listener fires for every new MediaPlayer, so sounds keeps them in the order
        // they were created.
        ShadowMediaPlayer.setCreateListener { _, shadow -> sounds.add(shadow) }
        val viewModel = ViewModelProvider(rule.activity)[PassNPlayViewModel::class.java]
        rule.runOnUiThread { viewModel.setListOfPlayer(listOf(Player(0, "Ann"), Player(1, "Bo"))) }
        // Waits until both players are stored, so the game's first hand-over already names Ann.
        rule.waitUntil(5_000) { ShadowLooper.idleMainLooper(); viewModel.players.value.size == 2 }
    }

    private fun play(seconds: Int) {
        // The category carries the name "TOYS (Unlocked)", an empty second field and the two words
        // of this test.
        val json = Gson().toJson(Category("TOYS (Unlocked)", "", words))
        rule.runOnUiThread {
            rule.activity.setContent {
                val nav = rememberNavController()
                NavHost(nav, startDestination = Screen.PassNPlayGameScreen(json, seconds)) {
                    composable<Screen.PassNPlayGameScreen> {
                        val route = it.toRoute<Screen.PassNPlayGameScreen>()
                        // The route's arguments are handed to PassNPlayGame along with null as its
                        // second argument.
                        PassNPlayGame(nav, null, route.categoryJson, route.seconds)
                    }
                    // The dashboard destination draws nothing. It only captures its typed route,
                    // so the tests can read action, from and the counts.
                    composable<Screen.DashboardScreen> { dashboard = it.toRoute<Screen.DashboardScreen>() }
                }
            }
        }
    }

    /**
     * Waits for the player's hand-over screen, taps Ready, then taps the button if one is named.
     * An empty button leaves the turn running, so the caller can inspect the word first.
     */
    private fun turn(player: String, button: String) {
        waitForTurnOf(player)
        rule.onNodeWithText(rule.activity.getString(R.string.ready)).performClick()
        rule.waitForIdle()
        if (button.isNotEmpty()) rule.onNodeWithText(button).performClick()
    }

    @Test
    fun turnRevealsTheWordThenPassAndCorrectHandOverToTheNextPlayer() {
        play(600)
        turn("Ann", "")
        // The word of the turn is in the bubble; tapping it reveals it to the drawer.
        val word = shownWord()
        rule.onNodeWithText(word).performClick()
        // Pass ends Ann's turn, and the next hand-over must name Bo.
        rule.onNodeWithText("Pass").performClick()
        turn("Bo", "Correct")
        turn("Ann", "")
    }

    // The word bubble blurs the word while it is hidden: a layer of the word's text has a render effect.
    @Suppress("UNCHECKED_CAST")
    private fun blurred(word: String) =
        rule.onNodeWithText(word, useUnmergedTree = true).fetchSemanticsNode().layoutInfo.getModifierInfo()
            .mapNotNull { (it.modifier as? InspectableValue)?.inspectableElements?.singleOrNull { e -> e.name == "block" }?.value as? GraphicsLayerScope.() -> Unit }
            .any { GraphicsLayerScope().apply(it).renderEffect != null }

    // The one word of the category that the screen shows now.
    private fun shownWord() = words.single { rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Polls for the exact text "It's <player>'s turn", idling the main looper on each poll.
     */
    private fun waitForTurnOf(player: String) =
        rule.waitUntil(5_000) { ShadowLooper.idleMainLooper(); rule.onAllNodesWithText("It's $player's turn").fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aCorrectGuessRevealsItsWordOnTheHandOverAndAPassDoesNot() {
        play(600)
        turn("Ann", "")
        // The passed word must vanish entirely on Bo's hand-over screen.
        val passed = shownWord()
        rule.onNodeWithText(passed).performClick()
        rule.onNodeWithText("Pass").performClick()
        waitForTurnOf("Bo")
        assertTrue(rule.onAllNodesWithText(passed).fetchSemanticsNodes().isEmpty())

        turn("Bo", "")
        val guessed = shownWord()
        // Blurred while Bo draws. After Correct, the hand-over screen shows the same word without
        // blur.
        assertTrue(blurred(guessed))
        rule.onNodeWithText("Correct").performClick()
        waitForTurnOf("Ann")
        assertFalse(blurred(guessed))
    }

    @Test
    fun threeRoundsEndOnTheDashboardWithTheCounts() {
        play(600)
        // Ann passes and Bo guesses in each of three rounds, so the game ends with 3 passes and 3
        // correct guesses, tagged with its action and source.
        repeat(3) {
            turn("Ann", "Pass")
            turn("Bo", "Correct")
        }
        // A longer wait than usual, because the game has to finish its last turn before it
        // navigates.
        rule.waitUntil(15_000) { ShadowLooper.idleMainLooper(); dashboard != null }

        assertEquals("pass n play game over", dashboard!!.action)
        assertEquals("PASS N PLAY", dashboard!!.from)
        assertEquals(3, dashboard!!.pass)
        assertEquals(3, dashboard!!.correct)
    }

    @Test
    fun countdownPlaysItsSoundsWhenSoundIsOn() {
        // A one-second timer lets Ann's turn run out with no tap, which ends the game on the
        // dashboard.
        play(1)
        turn("Ann", "")
        rule.waitUntil(15_000) { ShadowLooper.idleMainLooper(); dashboard != null }

        // The sounds are compared by resource id, in order: three countdown sounds, then one ding.
        assertEquals(
            listOf(R.raw.countdown_sound, R.raw.countdown_sound, R.raw.countdown_sound, R.raw.ding),
            sounds.map { it.sourceResId }
        )
    }
}
