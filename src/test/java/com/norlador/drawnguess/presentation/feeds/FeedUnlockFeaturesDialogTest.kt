/*
 * Shows the unlock-features sheet with the activity's real in-app state and checks two things: the
 * terms link passes its label to the click callback, and the offer line quotes the yearly plan's
 * price. Prices are planted by writing straight into the billing manager's product map before the
 * sheet is composed.
 */
package com.norlador.drawnguess.presentation.feeds

import androidx.activity.compose.setContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.miinapp.ProductOffer
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.MiInAppState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class FeedUnlockFeaturesDialogTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @OptIn(ExperimentalMaterial3Api::class)
    private fun showSheet(onClick: (String) -> Unit = {}) = rule.runOnUiThread {
        rule.activity.setContent {
            FeedUnlockFeaturesDialog(
                MiInAppState(rule.activity.miInApp, rule.activity), rememberCoroutineScope(),
                rememberModalBottomSheetState(skipPartiallyExpanded = true), onClick, {}
            )
        }
    }

    @Test
    fun termsLinkAsksForTheTermsPage() {
        // asked starts empty, so the assertion also fails if the callback never runs.
        var asked = ""
        showSheet { asked = it }
        rule.onNodeWithText("Terms of use").performClick()
        assertEquals("Terms of use", asked)
    }

    @Test
    fun offerShowsTheYearlyPlansPrice() {
        // Monthly and yearly offers are both planted with different prices. The expected line
        // holds only $9.99, so the test can tell which of the two the sheet used.
        rule.activity.miInApp.billingManager.productDetailsMap["unlockallfeatures"] = listOf(
            ProductOffer("unlockallfeatures", "unlockallfeaturesmonthly", "$1.99", "monthly"),
            ProductOffer("unlockallfeatures", "unlockallfeaturesyearly", "$9.99", "yearly")
        )
        // The map is filled before the sheet is shown, so the first composition already sees the
        // prices.
        showSheet()
        rule.onNodeWithText("Everything unlocked for $9.99 a year. Cancel anytime.").assertExists()
    }
}
