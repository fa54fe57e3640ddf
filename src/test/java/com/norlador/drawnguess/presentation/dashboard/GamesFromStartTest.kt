/*
 * Drives the real app from launch to the two game screens and the how-to-play sheet, and finds
 * nodes only by their visible text. Each test calls openFromDashboard, which stores the
 * first-launch sheet flags, launches MainActivity, dismisses the sheet that shows Close, taps a
 * dashboard card and then runs the test's own start step. The scenario it returns is closed by
 * use. reaches then reads the activity's navController inside onActivity to check the current
 * route. Every wait polls for up to 60 s of wall time.
 */
package com.norlador.drawnguess.presentation.dashboard

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.core.utils.PreferencesKey
import com.norlador.drawnguess.dataStoreManager
import com.norlador.drawnguess.navController
import com.norlador.drawnguess.navigation.Screen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The two games' setups as a user reaches them: from the app's start, through the dashboard's cards. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class GamesFromStartTest {
    /**
     * An empty rule: each test launches the activity itself through ActivityScenario, and the rule
     * only queries and waits on the nodes it shows.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * fetchSemanticsNodes returns an empty list on zero matches instead of throwing, which lets
     * this serve as a polling predicate; duplicate labels still count as shown.
     */
    private fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = compose.waitUntil(60_000) { shows(text) }

    /**
     * Taps only the first match, because the same text can appear in more than one node.
     */
    private fun click(text: String) = compose.onAllNodes(hasText(text)).onFirst().performClick()

    // A launch with the first-launch sheets seen; the unlock sheet that opens while unpaid is closed.
    private fun openFromDashboard(card: String, start: () -> Unit): ActivityScenario<MainActivity> {
        // Both flags are written before the activity exists, so its first read of the store
        // already sees them.
        runBlocking {
            dataStoreManager().setPreference(PreferencesKey.isFeedHowToPlayOpen, 0)
            dataStoreManager().setPreference(PreferencesKey.isFeedSupportTeamOpen, 0)
        }
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // Without this wait the loop below could end at once, since Close is not yet on screen and
        // !shows("Close") would already be true.
        waitFor("Close")
        // A tap while the sheet still slides in may be lost: tap until it is gone.
        compose.waitUntil(60_000) { if (shows("Close")) click("Close"); !shows("Close") }
        click(card)
        start()
        return scenario
    }

    /**
     * Polls because navigation commits after composition. onActivity runs the lambda on the main
     * thread, and the result comes back through the captured local there.
     */
    private inline fun <reified T : Any> ActivityScenario<MainActivity>.reaches() = compose.waitUntil(60_000) {
        var there = false
        onActivity { there = it.navController.currentBackStackEntry?.destination?.hasRoute<T>() == true }
        there
    }

    @Test
    fun revealADrawingStartsThePlayDrawingGame() {
        openFromDashboard("Reveal a drawing") { waitFor("Drawing time"); click("Start") }.use { scenario ->
            scenario.reaches<Screen.PlayDrawingGameScreen>()
            // The round's word is picked at random, so the check passes as soon as any word from
            // labels.txt is on screen.
            val labels = ApplicationProvider.getApplicationContext<Context>().assets.open("labels.txt").bufferedReader().readLines()
            compose.waitUntil(60_000) { labels.any { shows(it) } }
        }
    }

    @Test
    fun guessTheDrawingStartsItsGameWithTheCountdown() {
        openFromDashboard("Guess the drawing") { waitFor("Start"); click("Start") }.use { scenario ->
            scenario.reaches<Screen.GuessDrawingGameScreen>()
            // 3 is the countdown's first number, shown once the game screen opens.
            waitFor("3")
        }
    }

    @Test
    fun howToPlayCardOpensItsSheet() {
        // The sheet's Pick a game text is the whole check, and use closes the scenario right away.
        openFromDashboard("How to play") { waitFor("Pick a game") }.use {}
    }
}
