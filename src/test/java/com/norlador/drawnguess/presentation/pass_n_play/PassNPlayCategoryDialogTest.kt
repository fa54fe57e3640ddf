/*
 * Shows the category picker with the activity's in-app state and records each json and action pair
 * its callback reports, ignoring the third argument. A free category must report a Category whose
 * words equal the entry in the English asset file. A locked category must report nothing and open
 * the unlock sheet, since this fresh activity has no purchase.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import androidx.activity.compose.setContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.R
import com.norlador.drawnguess.presentation.pass_n_play.data.Category
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@OptIn(ExperimentalMaterial3Api::class)
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class PassNPlayCategoryDialogTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Empty means the picker has reported no pick.
     */
    private val results = mutableListOf<Pair<String, String>>()

    private fun showDialog() {
        rule.runOnUiThread {
            rule.activity.setContent {
                PassNPlayCategoryDialog(
                    MiInAppState(rule.activity.miInApp, rule.activity), rememberCoroutineScope(),
                    rememberModalBottomSheetState(skipPartiallyExpanded = true)
                ) { json, action, _ -> results.add(json to action) }
            }
        }
        // Waits for the first composition, so the tests can find category labels at once.
        rule.waitForIdle()
    }

    @Test
    fun pickedCategoryCarriesTheWordsOfTheLanguageFile() {
        showDialog()
        rule.onNodeWithText("TOYS").performClick()

        // single() fails unless exactly one pick was reported.
        val (json, action) = results.single()
        assertEquals("item clicked", action)
        // Gson reads the asset as an untyped map. The button says "TOYS", but the file's key is
        // "TOYS (Unlocked)". Both sides come out as lists of strings, so equals compares them word
        // by word.
        val words = Gson().fromJson(rule.activity.assets.open("category_en.json").reader(), Map::class.java)["TOYS (Unlocked)"]
        assertEquals(words, Gson().fromJson(json, Category::class.java).listOfSubCategory)
    }

    @Test
    fun lockedCategoryOpensTheUnlockSheetWhileUnpaid() {
        showDialog()
        rule.onNodeWithText("VEHICLES").performClick()
        rule.waitForIdle()

        // The locked tap must not reach the callback at all.
        assertTrue(results.isEmpty())
        assertTrue(rule.onAllNodesWithText(rule.activity.getString(R.string.unlock_all_features)).fetchSemanticsNodes().isNotEmpty())
    }
}
