/*
 * Launches the real activity from nothing and walks the start-up as a user would: the unlock sheet
 * opens at start, and the settings sheet opens from the dashboard. The empty compose rule owns no
 * activity, so ActivityScenario starts it, and use closes it when the block ends. Waits allow a
 * full minute because the whole start-up has to finish before the first sheet's text appears.
 */
package com.norlador.drawnguess.presentation.feeds

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.norlador.drawnguess.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The unlock and settings sheets as the dashboard opens them from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SheetsFromStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun waitFor(text: String) =
        compose.waitUntil(60_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * onFirst handles a text that appears in more than one node, and the tap goes to the first of
     * them.
     */
    private fun click(text: String) = compose.onAllNodes(hasText(text)).onFirst().performClick()

    @Test
    fun unlockSheetOpensOnStartAndRestoreShowsItsAlert() {
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Restore purchase")
            click("Restore purchase")
            // The alert text shows that Restore ran and found nothing on a fresh install.
            waitFor("No purchase was found to restore.")
        }
    }

    @Test
    fun settingsSheetOpensFromTheDashboardAndRateOpensTheStore() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor("Settings")
            click("Settings")
            waitFor("Rate this app")
            click("Rate this app")
            scenario.onActivity {
                // nextStartedActivity returns the intent most recently recorded by the shadow, so
                // the Rate tap is checked without leaving the app. The tap must produce a view
                // intent for this package's store page.
                val store = shadowOf(it).nextStartedActivity
                assertEquals(Intent.ACTION_VIEW, store.action)
                assertEquals("market://details?id=com.norlador.drawnguess", store.dataString)
            }
        }
    }
}
