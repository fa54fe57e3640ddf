/*
 * Plays one whole draw round through MainActivity with the test clock frozen. The test navigates
 * to an 8-second play-drawing game, reads which label is shown, and draws that label's stored
 * strokes with touch input. It then checks the recognised guess, the switch to a new word and the
 * dashboard route the game ends on. Time moves only through explicit advanceTimeBy or
 * advanceTimeByFrame calls, so every delay below is in test-clock milliseconds. Native graphics
 * mode makes the canvas draw real pixels.
 */
package com.norlador.drawnguess.presentation.drawing

import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.R
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.presentation.drawguess.util.JsonLabel
import com.norlador.drawnguess.presentation.drawguess.util.loadDrawing
import com.norlador.drawnguess.utils.density
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class PlayDrawingGameTest {
    /**
     * Empty rule: ActivityScenario launches the activity, and the rule's clock and node queries
     * still reach it.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Read once per test instance; each line is a word a round can show.
     */
    private val labels = context.assets.open("labels.txt").bufferedReader().readLines()

    private fun navController(scenario: ActivityScenario<MainActivity>): NavHostController {
        lateinit var navController: NavHostController
        scenario.onActivity {
            // Reads MainActivity's private navController field by reflection. onActivity runs
            // synchronously on the main thread, so the lateinit is set before the return.
            navController = MainActivity::class.java.getDeclaredField("navController")
                .apply { isAccessible = true }.get(it) as NavHostController
        }
        return navController
    }

    /**
     * single throws if no label, or more than one, is on screen, so an ambiguous screen fails the
     * test.
     */
    private fun shownWord() = labels.single { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }

    // Draws the placeholder drawing of [word] over the whole canvas, between the top bar and the
    // guess text, with the finger (2 ms of test clock between moves, so the stroke ends within
    // one frame of the game timer).
    private fun draw(word: String) {
        // The drawing band starts at 43 % of the longer screen side plus 10 dp, and ends 10 dp
        // above the thinking text.
        val top = maxOf(screenWidth, screenHeight) * 0.43f + 10 * density
        val bottom = compose.onNodeWithText(context.getString(R.string.thinking)).fetchSemanticsNode()
            .boundsInRoot.top - 10 * density
        val width = screenWidth.toFloat()
        loadDrawing(context, JsonLabel.labelResourceIds.getValue(word), 0).strokes.forEach { stroke ->
            val points = stroke.x.indices.map { Offset(stroke.x[it] / 256f * width, top + stroke.y[it] / 256f * (bottom - top)) }
            compose.onNode(isRoot()).performTouchInput {
                down(points.first())
                // Each segment is split into 10 moves of 2 ms, so a stroke of n points takes (n -
                // 1) * 20 ms; a closed square of 5 points takes 80 ms.
                points.zipWithNext { a, b -> (1..10).forEach { moveTo(a + (b - a) * (it / 10f), delayMillis = 2) } }
                up()
            }
        }
    }

    @Test
    fun drawingTheWordScoresAndBringsTheNextWordUntilTheTimeEndsTheGame() {
        // Frozen so that the 8-second timer runs only as the test moves it. Each wait below
        // advances one frame per poll.
        compose.mainClock.autoAdvance = false
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val navController = navController(scenario)
            // Waits for the NavHost to set its graph, because navigate throws before a graph
            // exists.
            compose.waitUntil(60_000) { compose.mainClock.advanceTimeByFrame(); navController.currentBackStackEntry != null }
            // 8 is the round length in seconds, which the final route echoes.
            scenario.onActivity { navController.navigate(Screen.PlayDrawingGameScreen(8)) }
            compose.waitUntil(60_000) {
                compose.mainClock.advanceTimeByFrame()
                labels.any { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
            }
            val word = shownWord()
            draw(word)
            // 300 ms lets recognition run and show the guess as the word followed by a question
            // mark.
            compose.mainClock.advanceTimeBy(300)
            compose.onNodeWithText("$word?").assertExists()
            // A further 2.3 s passes the pause after the correct guess, so a different word is
            // shown.
            compose.mainClock.advanceTimeBy(2_300)
            assertNotEquals(word, shownWord())

            // The new round's 8 s run out, then 3-2-1 and the fade lead to the dashboard.
            compose.mainClock.advanceTimeBy(14_000)
            // toRoute decodes the entry's arguments into DashboardScreen. Data-class equality then
            // compares every argument: the message, the 8 s, the 1, one correct drawing and the
            // mode the player came from.
            val route = navController.currentBackStackEntry!!.toRoute<Screen.DashboardScreen>()
            assertEquals(Screen.DashboardScreen("draw game over", 8, 1, correct = 1, from = "PLAY DRAWING"), route)
        }
    }
}
