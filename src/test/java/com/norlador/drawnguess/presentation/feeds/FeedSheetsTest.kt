package com.norlador.drawnguess.presentation.feeds

import androidx.activity.compose.setContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.dataStoreManager
import com.norlador.drawnguess.settle
import kotlinx.coroutines.flow.StateFlow
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@OptIn(ExperimentalMaterial3Api::class)
class FeedSheetsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun show(sheet: @Composable () -> Unit) = rule.runOnUiThread { rule.activity.setContent { sheet() } }

    /** Waits until a new FeedViewModel, as the dashboard builds it on the next start, reads [seen] from the store. */
    private fun <T> assertReadBack(seen: T, flag: (FeedViewModel) -> StateFlow<T>) = rule.waitUntil(5_000) {
        val viewModel = FeedViewModel(dataStoreManager())
        settle(5)
        flag(viewModel).value == seen
    }

    @Test
    fun howToPlayOkMarksItSeen() {
        show { FeedHowToPlayDialog(rememberCoroutineScope(), rememberModalBottomSheetState(skipPartiallyExpanded = true)) }
        rule.onNodeWithText("OK").performClick()
        assertReadBack(0) { it.feedHowToPlayOpen }
    }

    @Test
    fun supportTeamGotItMarksItSeen() {
        show { FeedSupportTeamDialog(rememberCoroutineScope(), rememberModalBottomSheetState(skipPartiallyExpanded = true)) }
        rule.onNodeWithText("Got it").performClick()
        assertReadBack(0) { it.feedSupportTeamOpen }
    }
}
