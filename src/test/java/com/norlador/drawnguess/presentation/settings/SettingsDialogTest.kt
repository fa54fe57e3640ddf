/*
 * Shows the settings sheet as the dashboard does and taps its rows, checking the intents it
 * starts, the alerts and sheets it opens and the preferences it stores. The sheet's state is kept
 * in sheet, and every action it reports is kept in actions, so tests can inspect both after a tap.
 * Outgoing intents come from the shadow activity's record of started activities. Stored settings
 * are read back through a fresh SettingsViewModel or straight from the store.
 */
package com.norlador.drawnguess.presentation.settings

import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.core.utils.PreferencesKey
import com.norlador.drawnguess.dataStoreManager
import com.norlador.drawnguess.presentation.base.BaseBottomSheetDialog
import com.norlador.drawnguess.settle
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@OptIn(ExperimentalMaterial3Api::class)
class SettingsDialogTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Captured during composition, so a test can check the sheet's visibility after a tap.
     */
    private var sheet: SheetState? = null
    private val actions = mutableListOf<String>()

    /** The settings sheet as the dashboard shows it: in a bottom sheet, for an unpaid user. */
    private fun showSettings() = rule.runOnUiThread {
        rule.activity.setContent {
            val state = rememberModalBottomSheetState(skipPartiallyExpanded = true).also { sheet = it }
            val scope = rememberCoroutineScope()
            // show() runs once, on the first composition. The sheet's content is composed only
            // while the state reports it as visible.
            LaunchedEffect(Unit) { state.show() }
            if (state.isVisible) BaseBottomSheetDialog(state) {
                SettingsDialog(false, MiInAppState(rule.activity.miInApp, rule.activity), scope, state) { actions += it }
            }
        }
    }

    private fun waitFor(text: String) = rule.waitUntil(5_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Each call returns the most recently started intent recorded by the shadow activity.
     */
    private fun startedIntent(): Intent = shadowOf(rule.activity).nextStartedActivity

    @Test
    fun tellAFriendOpensAShareChooser() {
        showSettings()
        waitFor("Tell a friend")
        rule.onNodeWithText("Tell a friend").performClick()
        val chooser = startedIntent()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent in EXTRA_INTENT. The typed getParcelableExtra
        // overload needs API 33 or later.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must end with the app's store details query for this package.
        assertEquals(true, share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.norlador.drawnguess"))
    }

    private fun openGeneralSettings() {
        showSettings()
        waitFor("General settings")
        rule.onNodeWithText("General settings").performClick()
        waitFor("Report a bug")
    }

    @Test
    fun reportBugWritesAnEmail() {
        openGeneralSettings()
        rule.onNodeWithText("Report a bug").performClick()
        // The email intent arrives wrapped in the started intent's EXTRA_INTENT. It must be SENDTO
        // with exactly one recipient.
        val email = startedIntent().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("hello@studio.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun purchaseStatusShowsItsAlert() {
        openGeneralSettings()
        rule.onNodeWithText("Purchase status").performClick()
        // With no subscription, Purchase status must show this alert text.
        waitFor("No active subscription was found.")
    }

    @Test
    fun soundOffIsStoredAndReadBack() {
        openGeneralSettings()
        rule.onNodeWithText("Sound").performClick()
        // A fresh view model is built on each poll. One tap from the default state must store
        // "off".
        rule.waitUntil(5_000) {
            val next = SettingsViewModel(dataStoreManager())
            settle(5)
            next.sound.value == "off"
        }
    }

    @Test
    fun termsOfUseOpensTheTermsPage() {
        openGeneralSettings()
        rule.onNodeWithText("Terms of use").performClick()
        // The row and the web sheet's title: the sheet shows the terms, not the privacy policy.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Terms of use")).fetchSemanticsNodes().size == 2 }
        // Only the row says "Privacy policy", so the open sheet is not the privacy page.
        assertEquals(1, rule.onAllNodes(hasText("Privacy policy")).fetchSemanticsNodes().size)
    }

    @Test
    fun eachOpenAddsOneToTheOpenCount() {
        val store = dataStoreManager()
        fun opens() = runBlocking { store.getPreference(PreferencesKey.appOpenCount, 0).first() }
        // The activity's start counts the first open.
        rule.waitUntil(5_000) { settle(5); opens() == 1 }
        // A new view model over the same store must raise the count from 1 to 2.
        SettingsViewModel(store).incrementAppOpenCount()
        rule.waitUntil(5_000) { settle(5); opens() == 2 }
    }

    @Test
    fun rowsOpenTheirSheets() {
        // Each tap waits for a text that only the opened sheet shows: Restore purchase for
        // Subscribe, Pick a game for How to play, and a language name for Language.
        showSettings()
        waitFor("Subscribe")
        rule.onNodeWithText("Subscribe").performClick()
        waitFor("Restore purchase")
        rule.onNodeWithText("How to play").performClick()
        waitFor("Pick a game")
        rule.onNodeWithText("Language").performClick()
        waitFor("Portuguese (Brazil)")
    }

    @Test
    fun doneHidesTheSheet() {
        showSettings()
        waitFor("Done")
        rule.onNodeWithText("Done").performClick()
        // The sheet must report exactly one action, "done", and leave its state hidden.
        rule.waitUntil(5_000) { actions == listOf("done") }
        assertFalse(sheet!!.isVisible)
    }
}
