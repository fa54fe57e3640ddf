/*
 * Drives the feed bottom sheets (how-to-play, support team, daily streak and push notification)
 * and checks their layout, what they write to the preference store and how the notification sheet
 * asks for its permission. Each sheet becomes the activity's whole content, with its own
 * remembered coroutine scope and a sheet state that skips the partially expanded stop. A write to
 * the store counts only once a freshly built FeedViewModel reads it back. The permission tests
 * answer the shadow activity's recorded request by hand and then inspect the test WorkManager's
 * queue.
 */
package com.norlador.drawnguess.presentation.feeds

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.setContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.height
import androidx.compose.ui.unit.width
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.dataStoreManager
import com.norlador.drawnguess.settle
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@OptIn(ExperimentalMaterial3Api::class)
class FeedSheetsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * setContent has to run on the UI thread, so the swap is posted there. Each call replaces
     * whatever was shown before.
     */
    private fun show(sheet: @Composable () -> Unit) = rule.runOnUiThread { rule.activity.setContent { sheet() } }

    /** Waits until a new FeedViewModel, as the dashboard builds it on the next start, reads [seen] from the store. */
    private fun <T> assertReadBack(seen: T, flag: (FeedViewModel) -> StateFlow<T>) = rule.waitUntil(5_000) {
        // A new view model is built on every poll, because one built earlier might have loaded the
        // store before the click's write landed. settle(5) runs before the flag is read, so the
        // new instance gets time to load.
        val viewModel = FeedViewModel(dataStoreManager())
        settle(5)
        flag(viewModel).value == seen
    }

    @Test
    fun howToPlayOkMarksItSeen() {
        // skipPartiallyExpanded = true means the sheet goes straight from hidden to fully
        // expanded, so its buttons are on screen without a drag.
        show { FeedHowToPlayDialog(rememberCoroutineScope(), rememberModalBottomSheetState(skipPartiallyExpanded = true)) }
        rule.onNodeWithText("OK").performClick()
        // After OK, a new view model must read the how-to-play flag as 0.
        assertReadBack(0) { it.feedHowToPlayOpen }
    }

    @Test
    fun supportTeamGotItMarksItSeen() {
        show { FeedSupportTeamDialog(rememberCoroutineScope(), rememberModalBottomSheetState(skipPartiallyExpanded = true)) }
        rule.onNodeWithText("Got it").performClick()
        assertReadBack(0) { it.feedSupportTeamOpen }
    }

    /**
     * NATIVE graphics mode makes Robolectric measure text with real font metrics, so the height
     * bound means something. The 320 by 360 dp screen is small enough that the header has to
     * collapse.
     */
    @Test
    @Config(qualifiers = "w320dp-h360dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun supportTeamCompactTitleIsSmall() {
        show { FeedSupportTeamDialog(rememberCoroutineScope(), rememberModalBottomSheetState(skipPartiallyExpanded = true)) }
        // Scrolling the sheet's list to index 1 moves the large title out of view. Only the
        // header's title remains first among the "Thank you" matches, and its height must stay
        // within 30 dp.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(1)
        // The header's title, before the list's, at 15 sp once the large one has scrolled away.
        assertTrue(rule.onAllNodesWithText("Thank you", substring = true).onFirst().getUnclippedBoundsInRoot().height <= 30.dp)
    }

    @Test
    fun dailyStreakShowsTheCurrentAndBestStreak() {
        // The current streak is 6 and the best is 36. onNodeWithText matches the whole text, so
        // "6" does not also match "36" and each number is found on its own.
        show { DailyStreakDialog(6, 36, rememberCoroutineScope(), rememberModalBottomSheetState(skipPartiallyExpanded = true)) }
        rule.onNodeWithText("6").assertExists()
        rule.onNodeWithText("36").assertExists()
        rule.onNodeWithText("Best").assertExists()
    }

    @Test
    fun dailyStreakCardsFitSideBySide() {
        // Both widths are in dp, and the 0.5 tolerance absorbs rounding. Two equal cards pass, and
        // a card clipped by the edge fails.
        show { DailyStreakDialog(6, 36, rememberCoroutineScope(), rememberModalBottomSheetState(skipPartiallyExpanded = true)) }
        // A card that the screen's edge squeezes comes out narrower than the other.
        assertEquals(rule.onNodeWithText("6").getUnclippedBoundsInRoot().width.value, rule.onNodeWithText("36").getUnclippedBoundsInRoot().width.value, 0.5f)
    }

    @Test
    fun pushNotificationNotNowClosesTheSheetAndMarksItSeen() {
        // closed is set only by the sheet's last argument, its close callback.
        var closed = false
        show { FeedPushNotificationDialog(rememberCoroutineScope(), rememberModalBottomSheetState(skipPartiallyExpanded = true)) { closed = true } }
        rule.onNodeWithText("Not now").performClick()
        rule.waitUntil(5_000) { closed }
        // After "Not now" the sheet must both close and have stored pushNotificationDialogOpen as
        // false.
        assertReadBack(false) { it.pushNotificationDialogOpen }
    }

    @Test
    fun grantingNotificationsSchedulesTheDailyReminder() {
        // Installs the synchronous test WorkManager before the sheet exists, so whatever the grant
        // enqueues can be queried below.
        WorkManagerTestInitHelper.initializeTestWorkManager(rule.activity)
        var closed = false
        show { FeedPushNotificationDialog(rememberCoroutineScope(), rememberModalBottomSheetState(skipPartiallyExpanded = true)) { closed = true } }
        // Showing the sheet alone must not close it, so closed is checked after the first idle and
        // before any tap.
        rule.waitForIdle()
        assertFalse(closed)
        rule.onNodeWithText("Enable notifications").performClick()
        // The shadow activity records the permission request instead of showing a system dialog.
        // The poll waits for the tap's request to reach it.
        rule.waitUntil(5_000) { shadowOf(rule.activity).lastRequestedPermission != null }

        val request = shadowOf(rule.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The permission is granted in the shadow first and the result is delivered afterwards
        // with the recorded request code, as the system would do. Any check made in the callback
        // then sees the permission as granted.
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        rule.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        rule.waitUntil(5_000) { closed }
        // single() fails unless exactly one work item sits under the unique name
        // "DailyNotification". ENQUEUED means it is scheduled but has not run.
        val work = WorkManager.getInstance(rule.activity).getWorkInfosForUniqueWork("DailyNotification").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
    }

    @Test
    fun enablingNotificationsAfterADenialAsksAgain() {
        // Denied once before, so a rationale is due: the sheet is that rationale.
        shadowOf(rule.activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        // The close callback is ignored here: only the request matters.
        show { FeedPushNotificationDialog(rememberCoroutineScope(), rememberModalBottomSheetState(skipPartiallyExpanded = true)) {} }
        rule.onNodeWithText("Enable notifications").performClick()
        // Passing only needs a permission request to be recorded, so the sheet must ask even when
        // a rationale is due.
        rule.waitUntil(5_000) { shadowOf(rule.activity).lastRequestedPermission != null }
    }

    @Test
    fun permissionRequestContentAsksOnceAcrossRecompositions() {
        // requests counts calls of the first lambda given to PermissionDialogLambda.
        var requests = 0
        val recompose = mutableStateOf(0)
        show {
            // Reading recompose.value inside the content makes the content recompose whenever the
            // test bumps it.
            recompose.value
            PermissionDialogLambda({ requests++ }, {}, arrayListOf(Manifest.permission.POST_NOTIFICATIONS))
        }
        rule.waitForIdle()
        // Forces one more recomposition. The count must still be 1, so recomposing must not
        // trigger the request again.
        recompose.value++
        rule.waitForIdle()
        assertEquals(1, requests)
    }
}
