/*
 * Shows the language sheet, picks a language and checks three effects: the activity finishes, a
 * new MainActivity starts with isFromRestart set to true, and the chosen code is stored under
 * PreferencesKey.language.
 */
package com.norlador.drawnguess.presentation.settings

import androidx.activity.compose.setContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.dataStoreManager
import com.norlador.drawnguess.core.utils.PreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class LanguageChangeDialogTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @OptIn(ExperimentalMaterial3Api::class)
    @Test
    fun choosingALanguageStoresItAndRestartsMainActivity() {
        rule.runOnUiThread {
            rule.activity.setContent {
                LanguageChangeDialog(rememberCoroutineScope(), rememberModalBottomSheetState(skipPartiallyExpanded = true))
            }
        }
        // The option may lie below the visible part of the list, so it is scrolled into view
        // before the tap.
        rule.onNodeWithText("Portuguese (Brazil)").performScrollTo().performClick()
        // The restart intent is read only after the activity starts finishing, by which time the
        // sheet has started the new one.
        rule.waitUntil(5_000) { rule.activity.isFinishing }

        val restart = shadowOf(rule.activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.getBooleanExtra("isFromRestart", false))
        // Without a stored value the default "en" would come back, so reading "pt-rBR" proves that
        // the choice was written.
        assertEquals("pt-rBR", runBlocking { dataStoreManager().getPreference(PreferencesKey.language, "en").first() })
    }
}
