/*
 * Runs MainActivity with a stopped compose clock and checks the dashboard: its cards on a first
 * launch, and how a stored daily streak changes on start. Each streak test writes a date, count
 * and best before launch, waits for the streak card, and lets the reads arrive. It then steps
 * frame by frame until the stored values change. The last test repeats the one-day case in a zone
 * whose clocks went forward yesterday.
 */
package com.norlador.drawnguess.presentation.dashboard

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.test.core.app.ActivityScenario
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.core.utils.PreferencesKey
import com.norlador.drawnguess.dataStoreManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class DashboardScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val store by lazy { dataStoreManager() }

    /**
     * Gives the date offset days from today as yyyy-MM-dd. This is the form the dashboard stores,
     * as the check on today's date shows.
     */
    private fun day(offset: Int): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)

    /**
     * Reads the first value of the stored flow, or 0 when the key is unset.
     */
    private fun stored(key: androidx.datastore.preferences.core.Preferences.Key<Int>) =
        runBlocking { store.getPreference(key, 0).first() }

    // With the test clock stopped, each check moves it one frame and runs what waits on the main
    // looper (the DataStore runs an edit's block in the caller's context, here the main thread).
    private fun waitFrameByFrame(condition: () -> Boolean) = compose.waitUntil(60_000) {
        compose.mainClock.advanceTimeByFrame()
        ShadowLooper.idleMainLooper()
        condition()
    }

    private fun startWithStreak(date: String, count: Int, best: Int): ActivityScenario<MainActivity> {
        // With auto advance off, the compose clock moves only inside waitFrameByFrame, so the
        // dashboard's 300 ms wait cannot pass during the real-time pause below.
        compose.mainClock.autoAdvance = false
        // Written before launch, so the first read already sees these values.
        runBlocking {
            store.setPreference(PreferencesKey.addedDailyGuessStreakDate, date)
            store.setPreference(PreferencesKey.isDailyGuessStreak, count)
            store.setPreference(PreferencesKey.highScoreDailyStreak, best)
        }
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFrameByFrame { compose.onAllNodesWithText("Day streak").fetchSemanticsNodes().isNotEmpty() }
        // The dashboard reads the streak 300 ms (test clock) after it starts: let the view-model's
        // reads of the DataStore arrive first, in real time.
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        return scenario
    }

    @Test
    fun dashboardShowsItsCardsFromTheStart() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitUntil(60_000) { compose.onAllNodesWithText("Guess the drawing").fetchSemanticsNodes().isNotEmpty() }
            // A first launch opens the how-to-play sheet (its flag) and, while unpaid, the unlock sheet
            // (the route's action) over it, so some texts show twice.
            compose.waitUntil(60_000) {
                listOf("Pick a game", "Unlock all features").all { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
            }
            val today = SimpleDateFormat("EEEE", Locale.getDefault()).format(Calendar.getInstance().time)
            // onFirst is used because the sheets repeat some texts, and assertExists does not
            // require a node to be visible.
            listOf("Daily guess", "Day streak", today, "Reveal a drawing", "Pass N Play", "How to play", "Settings")
                .forEach { compose.onAllNodesWithText(it).onFirst().assertExists() }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                // At w360dp-h780dp and xhdpi, the image is 720 by 1560 pixels.
                view.draw(Canvas(bitmap))
                File("target/screens").mkdirs()
                File("target/screens/dashboard.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }

    @Test
    fun aDayAfterTheStoredDateAddsOneAndRaisesTheBest() {
        // Stored yesterday with a count of 3 and a best of 3. One day later the count becomes 4,
        // and since 4 passes the best, the best becomes 4 as well.
        startWithStreak(day(-1), 3, 3).use {
            // The streak card shows the new count.
            waitFrameByFrame { compose.onAllNodesWithText("4").fetchSemanticsNodes().isNotEmpty() }
            // The best is awaited separately, since the card can show 4 before the write lands.
            waitFrameByFrame { stored(PreferencesKey.highScoreDailyStreak) == 4 }
            assertEquals(4, stored(PreferencesKey.isDailyGuessStreak))
        }
    }

    @Test
    fun aLongerGapStartsAgainAtOneAndKeepsTheBest() {
        // Stored three days ago with a count of 3 and a best of 5. The gap restarts the count at 1
        // dated today, and the best stays 5 because 1 does not pass it.
        startWithStreak(day(-3), 3, 5).use {
            waitFrameByFrame { stored(PreferencesKey.isDailyGuessStreak) == 1 }
            assertEquals(day(0), runBlocking { store.getPreference(PreferencesKey.addedDailyGuessStreakDate, "").first() })
            assertEquals(5, stored(PreferencesKey.highScoreDailyStreak))
        }
    }

    @Test
    fun aDayAfterTheStoredDateAcrossAClockChangeAddsOne() {
        val zone = TimeZone.getDefault()
        // Clocks went forward an hour at 02:00 yesterday, so yesterday's midnight is 23 hours
        // before today's.
        val yesterday = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00")).apply { add(Calendar.DAY_OF_YEAR, -1) }
        val month = yesterday.get(Calendar.MONTH)
        // The zone has offset 0, with daylight time starting on exactly yesterday's date (a
        // day-of-week of 0 means that exact day) at 7,200,000 ms, which is 02:00. It ends at 02:00
        // on the 1st six months later, so month index 10 wraps to 4. Counting whole 24-hour spans
        // here would give 0 days instead of 1.
        TimeZone.setDefault(SimpleTimeZone(0, "Test", month, yesterday.get(Calendar.DAY_OF_MONTH), 0, 7_200_000, (month + 6) % 12, 1, 0, 7_200_000))
        try {
            startWithStreak(day(-1), 3, 3).use {
                // Waits for any change from 3, so a wrong value fails the assertion instead of
                // running into the time limit.
                waitFrameByFrame { stored(PreferencesKey.isDailyGuessStreak) != 3 }
                assertEquals(4, stored(PreferencesKey.isDailyGuessStreak))
            }
        } finally {
            // Restored even when the test fails, since the default time zone is JVM-wide.
            TimeZone.setDefault(zone)
        }
    }
}
