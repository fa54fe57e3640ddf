/*
 * Composes GuessDrawingDialog on its own inside MainActivity with flag false, the unpaid case the
 * test's name describes. It then checks that one tap on the time button shows 1:00 and opens the
 * unlock sheet. The nodes are found by button role and position, so the order of the dialog's
 * buttons is part of what the test relies on.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.activity.compose.setContent
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class GuessDrawingDialogTest {
    /**
     * The rule launches MainActivity before the test, and setContent below replaces the activity's
     * own screen.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun lockedTimeButtonOpensTheUnlockSheetWhileUnpaid() {
        val activity = rule.activity
        // setContent replaces everything the activity showed, so only the dialog's buttons match
        // the role query and their indexes stay stable.
        rule.runOnUiThread {
            activity.setContent {
                GuessDrawingDialog(
                    flag = false, miInAppState = MiInAppState(activity.miInApp, activity),
                    coroutineScope = rememberCoroutineScope(),
                    modalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true), onFinish = {}
                )
            }
        }
        // Lets the first composition finish so that all three buttons are in the tree before they
        // are indexed.
        rule.waitForIdle()
        // The buttons in order: -, + and Start.
        rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[1].performClick()
        rule.waitForIdle()

        // Both the new time label and the unlock description must be present after that one tap.
        // onFirst allows the description to appear in more than one node.
        rule.onNodeWithText("1:00").assertExists()
        rule.onAllNodesWithText(activity.getString(R.string.txt_unlock_feed_description)).onFirst().assertExists()
    }
}
