/*
 * Sets each full-screen feed page directly as the activity's content and waits for a text that
 * only that page shows, checking the pages one after another in a single test. Each call replaces
 * the whole content, so every wait sees only the page just set.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlador.drawnguess.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The full-screen feed pages, which no route reaches, render as their previews show them. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class FeedScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Calls setContent on the UI thread, as it must be called there, then polls the semantics tree
     * for up to five seconds for any node that contains text as a substring. A timeout fails the
     * test.
     */
    private fun assertShows(text: String, page: @Composable () -> Unit) {
        rule.runOnUiThread { rule.activity.setContent { page() } }
        rule.waitUntil(5_000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun pagesRender() {
        assertShows("Have fun!") { FeedHowToPlayScreen() }
        assertShows("Enable notifications") { FeedPushNotificationScreen() }
        assertShows("Support team") { FeedSupportTeamScreen() }
        assertShows("Unlock all features") { FeedUnlockFeaturesScreen() }
        assertShows("Close") { FeedSupportTeamScreenContent() }
    }
}
