/*
 * Builds the dashboard by decoding the navigation arguments, creating one bottom sheet state per
 * dialog and running a one-time startup sequence, then hands everything to DashboardScreenContent.
 * The startup effect first queries the in-app purchase, then updates the daily streak held in
 * DashboardViewModel against today's date. After that it opens sheets one after another with short
 * delays between them, based on FeedViewModel flags and the screen's action. The push
 * notification, loader and game over sheets reject any change to Hidden, and each records the
 * first such attempt in its own boolean flag.
 */
package com.norlador.drawnguess.presentation.dashboard

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.presentation.feeds.FeedViewModel
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.utils.Constants
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import kotlin.math.abs

/**
 * jsonData must deserialize into Screen.DashboardScreen; its action field decides whether the
 * unlock reward or game over sheet opens at start.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(
    navController: NavHostController,
    miInApp: MiInAppState? = null,
    jsonData: String
) {

    val context = LocalContext.current

    //Screen parameter
    val screen = Gson().fromJson(jsonData, Screen.DashboardScreen::class.java)

    // FeedViewModel supplies the support team, how to play and push notification flags, and
    // DashboardViewModel holds the stored streak count, streak date and best streak.
    val feedViewModel: FeedViewModel = hiltViewModel()
    val dashViewModel: DashboardViewModel = hiltViewModel()
    val lazyListState = rememberLazyListState()
    // Every sheet here uses skipPartiallyExpanded, so show() goes straight to fully expanded.
    val modalBottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val modalBottomSheetHowPlayState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val modalBottomSheetFeedGalleryState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val modalBottomSheetNoNetworkState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val modalBottomSheetErrorState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    val bottomPushNotificationOpen = remember { mutableStateOf(false) }
    // The lambda returns false for every change to Hidden, so this sheet vetoes hiding on each
    // call. The first such attempt while bottomPushNotificationOpen is false also sets it to true,
    // which the content can observe.
    val modalBottomSheetPushNotificationState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = {
            if (!bottomPushNotificationOpen.value) {
                if (it == SheetValue.Hidden) {
                    bottomPushNotificationOpen.value = true
                }
            }
            it != SheetValue.Hidden
        }
    )

    val modalBottomSheetUnlockRewardFeedState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val modalBottomSheetDrawPlayState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val modalBottomSheetPassNPlayState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val modalBottomSheetGuessItTalkShowFeedState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val modalBottomSheetSupportTeamFeedState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val modalBottomSheetExitFeedState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val modalBottomSheetStreakFeedState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    val bottomProgressLoadingOpen = remember { mutableStateOf(false) }
    // Uses the same veto-and-flag pattern as the push notification sheet, with
    // bottomProgressLoadingOpen as its flag.
    val modalBottomSheetLoaderState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = {
            if (!bottomProgressLoadingOpen.value) {
                if (it == SheetValue.Hidden) {
                    bottomProgressLoadingOpen.value = true
                }
            }
            it != SheetValue.Hidden
        }
    )

    val bottomGameOverOpen = remember { mutableStateOf(false) }
    // Uses the same veto-and-flag pattern, with bottomGameOverOpen as its flag.
    val modalBottomSheetGameOverState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = {
            if (!bottomGameOverOpen.value) {
                if (it == SheetValue.Hidden) {
                    bottomGameOverOpen.value = true
                }
            }
            it != SheetValue.Hidden
        }
    )

    val bottomPartialOpen = remember { mutableStateOf(false) }

    val coroutineScope = rememberCoroutineScope()
    val bottomErrorMessage = remember { mutableStateOf("") }

    // These are plain locals, not remembered, so each recomposition resets them to 0 and to
    // screen.passNPlayJson. They are passed by value, so changes made inside the content never
    // come back here.
    var counterCountSupportingTeamFeed = 0
    var getChallengeCounter = 0
    var passNPlayJson = screen.passNPlayJson

    // Because these are delegated, the effect below reads each state's current value when it
    // reaches the check, after its delays, not the value it had at launch.
    val feedSupportTeamOpen by feedViewModel.feedSupportTeamOpen.collectAsState()
    val feedHowToPlayOpen by feedViewModel.feedHowToPlayOpen.collectAsState()
    val pushNotificationDialogOpen by feedViewModel.pushNotificationDialogOpen.collectAsState()

    val daily_streak_count by dashViewModel.dailyStreakCountState.collectAsState()
    val daily_streak_current_date by dashViewModel.dailyStreakCurrentDateState.collectAsState()
    val high_score_streak_count by dashViewModel.highScoreDailyStreakCountState.collectAsState()

    // Today's date in the same yyyy-MM-dd form as the stored streak date, fixed for as long as
    // this composition lives.
    val streak_current_date by remember {
        mutableStateOf(
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        )
    }
    val dailyStreakOpen = remember { mutableStateOf(false) }
    // Set by the queryProducts callback and read by the unlock check after the delays that follow.
    var unlock_done by remember { mutableStateOf(false) }

    var showPersistentLevelDialog by remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once per entry into composition. Each show() suspends until its
    // sheet finishes opening, which keeps the sheets opening in sequence.
    LaunchedEffect(Unit) {
        miInApp?.queryProducts(Constants.IN_APP_PRODUCT_ID, onIsInPackage = {
            unlock_done = it
        })

        // Streak logic...
        delay(300L)
        // No stored date means this is the first run, so only today's date is recorded and the
        // count is left as it is.
        if (daily_streak_current_date.isEmpty()) {
            dashViewModel.setDailyStreakCurrentDate(streak_current_date)
        } else {
            // If the stored date equals today, nothing changes. Otherwise today is stored before
            // the count is worked out.
            if (daily_streak_current_date != streak_current_date) {
                dashViewModel.setDailyStreakCurrentDate(streak_current_date)
                val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // Parsing a string just made with this pattern gives non-null. A stored date in
                // any other shape makes parse throw ParseException.
                val streakCurrentDate1 = outputFormat.parse(streak_current_date)!!
                val dailyStreakCurrentDate1 = outputFormat.parse(daily_streak_current_date)!!
                // Both dates parse to midnight, so consecutive days differ by 86,400,000 ms, or an
                // hour less or more across a daylight-saving change, which rounds to 1. Because of
                // abs, a stored date one day after today also yields 1.
                val diffInMillis = abs(streakCurrentDate1.time - dailyStreakCurrentDate1.time)
                // Example: a stored date two days before today gives 172,800,000 ms, which is 2.0
                // days and rounds to 2, so the count restarts at 1.
                val diffInDays = Math.round(diffInMillis / (1000.0 * 60 * 60 * 24))
                // A gap of exactly one day continues the streak, anything else restarts it
                val newCount = if (diffInDays == 1L) {
                    // Example: a count of 4 with a gap of one day becomes 5.
                    daily_streak_count + 1
                } else {
                    1
                }
                dashViewModel.setDailyStreakCount(newCount)
                // The best streak is only ever raised, never lowered.
                if (high_score_streak_count < newCount) {
                    dashViewModel.setHighScoreDailyStreakCount(newCount)
                }
            }
        }

        if (pushNotificationDialogOpen) {
            modalBottomSheetPushNotificationState.show()
        }

        delay(100)
        // Additional logic for unlock feature dialog...
        if (screen.action == "unlock feature" && !unlock_done) {
            // Shown when the action is "unlock feature" and the purchase callback has not yet
            // reported ownership. In every other case the streak dialog flag is set instead.
            modalBottomSheetUnlockRewardFeedState.show()
        } else {
            dailyStreakOpen.value = true
        }

        delay(100)
        // The how to play and support team flags are Ints, and only the value 1 opens their
        // sheets.
        if (feedHowToPlayOpen == 1) {
            modalBottomSheetHowPlayState.show()
        }

        delay(100)
        if (feedSupportTeamOpen == 1) {
            modalBottomSheetSupportTeamFeedState.show()
        }

        if (screen.action == "draw game over" || screen.action == "pass n play game over") {
            // Clearing the flag before showing the sheet lets its first hide attempt set the flag
            // to true again.
            bottomGameOverOpen.value = false
            modalBottomSheetGameOverState.show()
        }
    }

    // The arguments are positional, so their order must match DashboardScreenContent's parameter
    // list exactly.
    DrawNGuessTheme {
        DashboardScreenContent(
            modalBottomSheetPassNPlayState,
            modalBottomSheetGuessItTalkShowFeedState,
            modalBottomSheetDrawPlayState,
            modalBottomSheetPushNotificationState,
            modalBottomSheetUnlockRewardFeedState,
            modalBottomSheetErrorState,
            modalBottomSheetNoNetworkState,
            modalBottomSheetState,
            modalBottomSheetHowPlayState,
            modalBottomSheetFeedGalleryState,
            modalBottomSheetLoaderState,
            modalBottomSheetStreakFeedState,
            modalBottomSheetGameOverState,
            modalBottomSheetSupportTeamFeedState,
            modalBottomSheetExitFeedState,
            lazyListState,
            coroutineScope,
            bottomPartialOpen,
            daily_streak_count,
            dailyStreakOpen,
            bottomPushNotificationOpen,
            miInApp,
            bottomErrorMessage,
            high_score_streak_count,
            unlock_done,
            showPersistentLevelDialog,
            counterCountSupportingTeamFeed,
            bottomProgressLoadingOpen,
            navController,
            passNPlayJson,
            getChallengeCounter,
            screen,
            bottomGameOverOpen,
            context,
        )
    }
}
