/*
 * Tests the guess-the-drawing round: the countdown holding back the keyboard, back navigation, and
 * how typed letters fill slots, count misses and end the round. Most tests call playStar, which
 * composes GuessDrawingGameContent directly with the word star, the countdown state already at -1
 * and the first drawing of star. playStar also passes in the guessed and lost states kept as
 * fields, so the tests can read them. type taps each key and advances one frame before waiting, so
 * clock-driven effects run even when autoAdvance is off.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.activity.compose.setContent
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.R
import com.norlador.drawnguess.navController
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.presentation.drawguess.data.Drawing
import com.norlador.drawnguess.presentation.drawguess.util.JsonLabel
import com.norlador.drawnguess.presentation.drawguess.util.loadDrawing
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class GuessDrawingGameTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * These states are handed to the composable by reference: it writes them, and the tests read
     * .value after typing.
     */
    private val guessed = mutableStateOf(false)
    private val lost = mutableStateOf(false)

    /** The round of "star" after its countdown (countdown at -1): the drawing replays, the keyboard takes letters. */
    private fun playStar() {
        val activity = rule.activity
        // Index 0 takes the first drawing of the label's raw file. getValue throws if star has no
        // entry, which fails every test that plays it.
        val drawing = mutableStateOf<Drawing?>(loadDrawing(activity, JsonLabel.labelResourceIds.getValue("star"), 0))
        rule.runOnUiThread {
            activity.setContent {
                // The call returns a composable lambda that the trailing () invokes inside
                // setContent. The arguments are positional, so their order must match the
                // declaration.
                GuessDrawingGameContent(
                    rememberModalBottomSheetState(skipPartiallyExpanded = true),
                    rememberModalBottomSheetState(skipPartiallyExpanded = true),
                    mutableStateOf("star"), mutableIntStateOf(-1), mutableStateOf(false), 60,
                    rememberNavController(), mutableFloatStateOf(60f), mutableIntStateOf(1), drawing,
                    guessed, lost, mutableStateOf(false), activity, mutableStateOf(false),
                    mutableStateOf(false), mutableStateOf(false), MiInAppState(activity.miInApp, activity),
                    rememberCoroutineScope()
                )()
            }
        }
        rule.waitForIdle()
    }

    private fun type(vararg keys: String) = keys.forEach {
        rule.onNodeWithText(it).performClick()
        // With autoAdvance off, the clock moves only here. One frame lets the tap's recomposition
        // start before waitForIdle.
        rule.mainClock.advanceTimeByFrame()
        rule.waitForIdle()
    }

    @Test
    fun keyboardOpensAfterTheCountdown() {
        val activity = rule.activity
        // Freezing the clock keeps the countdown on 3 while the first B is typed.
        rule.mainClock.autoAdvance = false
        rule.runOnUiThread {
            activity.setContent { GuessDrawingGame(rememberNavController(), MiInAppState(activity.miInApp, activity), 60) }
        }
        // 100 ms is enough for the first composition to show 3 and far short of the countdown's
        // end.
        rule.mainClock.advanceTimeBy(100)
        rule.onNodeWithText("3").assertExists()
        // No word of labels.txt has a B: during the countdown its key takes nothing.
        type("B")
        // B still on the keyboard shows the key was ignored, not taken as a wrong letter.
        rule.onNodeWithText("B").assertExists()
        // 5 s passes the whole 3-2-1 countdown. autoAdvance is then restored so that the waits in
        // type drive the clock again.
        rule.mainClock.advanceTimeBy(5_000)
        rule.mainClock.autoAdvance = true
        type("B")
        // After the countdown, B is a wrong letter and leaves the keyboard.
        rule.onNodeWithText("B").assertDoesNotExist()
    }

    @Test
    fun backFromTheGameReturnsToTheDashboard() {
        val navController = rule.activity.navController
        // Navigating on the UI thread pushes the game on top of the dashboard, so one back press
        // should pop to it.
        rule.runOnUiThread { navController.navigate(Screen.GuessDrawingGameScreen(seconds = 60)) }
        rule.waitForIdle()
        assertTrue(navController.currentDestination!!.hasRoute<Screen.GuessDrawingGameScreen>())
        // The dispatcher sends the press to the topmost enabled back callback, which is the game's
        // own handler if it registers one and otherwise the NavHost's pop.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        assertTrue(navController.currentDestination!!.hasRoute<Screen.DashboardScreen>())
    }

    @Test
    fun rightLetterFillsItsSlotAndWrongOnesCount() {
        playStar()
        // The slot uses the lowercase letter and the keys are uppercase, so before typing no
        // lowercase s is on screen.
        rule.onNodeWithText("s").assertDoesNotExist()
        type("S")
        // The slot shows the word's own letter.
        rule.onNodeWithText("s").assertExists()
        // B and C are two misses in a row.
        type("B", "C")
        // A wrong letter leaves the keyboard; two are not yet a loss.
        rule.onNodeWithText("B").assertDoesNotExist()
        assertFalse(lost.value)
    }

    @Test
    fun thirdWrongLetterLosesTheRound() {
        playStar()
        // Three misses: lost turns true and the hint text is shown.
        type("B", "C", "D")
        assertTrue(lost.value)
        rule.onNodeWithText(rule.activity.getString(R.string.hint_text)).assertExists()
    }

    @Test
    fun wholeWordShowsItsAlert() {
        playStar()
        // S, T, A and R fill all four slots of star, which sets guessed and shows the encourage
        // text.
        type("S", "T", "A", "R")
        assertTrue(guessed.value)
        rule.onNodeWithText(rule.activity.getString(R.string.encourage_text)).assertExists()
    }
}
