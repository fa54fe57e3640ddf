/*
 * Lays out the dashboard and owns the chain of bottom sheets that its cards and settings open.
 * Most sheet states come from the caller. Four sheet states, the chosen seconds and the
 * pass-n-play category are created here and shared by reference between sheets that hand off to
 * each other. Each sheet content is a small class built anew on every composition and invoked at
 * once, so anything that must last lives in the passed holders. A sheet opens when show() is
 * launched on its state, and DashboardSheet composes it only while that state is visible.
 */
package com.norlador.drawnguess.presentation.dashboard

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.navigation.Screen
import com.norlador.drawnguess.presentation.base.BaseBottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The dashboard: a top bar with the settings button, the list of cards, and one bottom sheet per
 * SheetState. A sheet is in composition while its state is visible; the sheets whose state refuses
 * Hidden (push notification, loader, game over) leave once their flag records a hide.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreenContent(
    passNPlaySheetState: SheetState,
    guessSheetState: SheetState,
    drawPlaySheetState: SheetState,
    pushNotificationSheetState: SheetState,
    unlockSheetState: SheetState,
    errorSheetState: SheetState,
    noNetworkSheetState: SheetState,
    settingsSheetState: SheetState,
    howPlaySheetState: SheetState,
    feedGallerySheetState: SheetState,
    loaderSheetState: SheetState,
    streakSheetState: SheetState,
    gameOverSheetState: SheetState,
    supportTeamSheetState: SheetState,
    exitSheetState: SheetState,
    lazyListState: LazyListState,
    scope: CoroutineScope,
    partialOpen: MutableState<Boolean>,
    dailyStreakCount: Int,
    dailyStreakOpen: MutableState<Boolean>,
    pushNotificationHidden: MutableState<Boolean>,
    miInApp: MiInAppState?,
    errorMessage: MutableState<String>,
    highScoreStreakCount: Int,
    unlockDone: Boolean,
    showPersistentLevelDialog: Boolean,
    counterSupportingTeamFeed: Int,
    loaderHidden: MutableState<Boolean>,
    navController: NavHostController,
    passNPlayJson: String,
    challengeCounter: Int,
    screen: Screen.DashboardScreen,
    gameOverHidden: MutableState<Boolean>,
    context: Context,
) {
    // rememberUpdatedState keeps one State object whose value follows the latest parameter. The
    // card list and the streak sheet hold that object, so they read fresh counts without being
    // rebuilt.
    val streakCount = rememberUpdatedState(dailyStreakCount)
    val bestStreak = rememberUpdatedState(highScoreStreakCount)
    // Keyed on unlockDone: a new value from the caller recreates the holder with that value and
    // drops any local change. Otherwise a change made by a sheet survives recomposition.
    val unlocked = remember(unlockDone) { mutableStateOf(unlockDone) }
    val legalTitle = remember { mutableStateOf("") }
    val legalSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val languageSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val passNPlayTimeSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val addPlayersSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // These are plain mutable boxes, not Compose state, shared by reference with every sheet that
    // gets them. A write to element reaches all holders but triggers no recomposition.
    val drawSeconds = remember { Ref.IntRef() }
    val guessSeconds = remember { Ref.IntRef() }
    val passNPlaySeconds = remember { Ref.IntRef() }
    // Seeded with passNPlayJson on the first composition only. remember has no key here, so a
    // later passNPlayJson is not picked up.
    val category = remember { Ref.ObjectRef<String>().apply { element = passNPlayJson } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                actions = {
                    TextButton(onClick = { scope.launch { settingsSheetState.show() } }) {
                        TextButtonIcon()
                        TextButtonLabel()
                    }
                }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding),
            state = lazyListState,
            content = DashboardLazyListContent(
                streakCount, scope, streakSheetState, guessSheetState,
                drawPlaySheetState, dailyStreakOpen, howPlaySheetState, passNPlaySheetState
            )
        )
    }

    // Each call builds a content object and invokes it at once. A sheet is composed in this order
    // whenever its state is visible.
    DashboardSheet(howPlaySheetState) { FeedHowToPlayContent(scope, howPlaySheetState)() }
    DashboardSheet(supportTeamSheetState) { FeedSupportTeamContent(scope, supportTeamSheetState)() }
    DashboardSheet(legalSheetState) { LegalDialogContent(legalSheetState, legalTitle, scope)() }
    DashboardSheet(streakSheetState) {
        DailyStreakContent(scope, streakSheetState, streakCount, bestStreak)()
    }
    DashboardSheet(settingsSheetState) {
        SettingsContent(miInApp, scope, settingsSheetState, unlocked, languageSheetState, unlockSheetState)()
    }
    DashboardSheet(languageSheetState) { LanguageChangeContent(scope, languageSheetState)() }
    DashboardSheet(unlockSheetState) {
        // dailyStreakOpen is the same holder the card list gets, so the flag set by the unlock
        // sheet's dispose callback is the one the list reads.
        FeedUnlockFeaturesContent(unlockSheetState, legalSheetState, legalTitle, dailyStreakOpen, miInApp, scope)()
    }
    DashboardSheet(pushNotificationSheetState, pushNotificationHidden) {
        FeedPushNotificationContent(pushNotificationSheetState, pushNotificationHidden, scope)()
    }
    // Play drawing: time, then the loader, then the game.
    DashboardSheet(drawPlaySheetState) {
        // !unlockDone reads the plain parameter, while unlocked is the shared holder, so the two
        // can differ after a sheet changes unlocked. The !! throws if miInApp is null when this
        // sheet composes.
        AdjustTimeForPlayContent(
            !unlockDone, miInApp!!, scope, drawPlaySheetState, unlocked,
            unlockSheetState, drawSeconds, loaderSheetState, loaderHidden
        )()
    }
    // loaderHidden and drawSeconds are the same objects given to the drawing time sheet above, and
    // that sharing is the only link between the two sheets.
    DashboardSheet(loaderSheetState, loaderHidden) {
        LoaderDialogContent(loaderSheetState, loaderHidden, navController, drawSeconds, scope)()
    }
    // Like the loader, this sheet is gated by its own flag as well as by its state. gameOverHidden
    // set to true removes it even while the state still reports visible.
    DashboardSheet(gameOverSheetState, gameOverHidden) {
        GameOverContent(
            screen, scope, gameOverSheetState, gameOverHidden, partialOpen, drawPlaySheetState, passNPlaySheetState
        )()
    }
    DashboardSheet(guessSheetState) {
        GuessDrawingDialogContent(miInApp!!, scope, guessSheetState, unlocked, guessSeconds, navController)()
    }
    // Pass-n-play: category, time, players, then the game.
    DashboardSheet(passNPlaySheetState) {
        // Every pass-n-play step shares the same category box. A write to its element by one step
        // is seen by the steps after it.
        CategoryDialogContent(
            miInApp, scope, passNPlaySheetState, category, unlocked, passNPlayTimeSheetState, unlockSheetState
        )()
    }
    DashboardSheet(passNPlayTimeSheetState) {
        AdjustTimeDialogContent(
            !unlockDone, miInApp!!, category, scope, passNPlayTimeSheetState, unlocked,
            unlockSheetState, passNPlaySeconds, addPlayersSheetState
        )()
    }
    DashboardSheet(addPlayersSheetState) {
        AddPlayersContent(
            miInApp, scope, addPlayersSheetState, unlockSheetState, passNPlaySheetState,
            passNPlayTimeSheetState, navController, category, passNPlaySeconds
        )()
    }
}

/** Holds [content] in a bottom sheet while [sheetState] is visible and [hidden] (if given) is false. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DashboardSheet(
    sheetState: SheetState,
    hidden: MutableState<Boolean>? = null,
    content: @Composable () -> Unit
) {
    // With no flag, the safe call gives null, and null != true is true, so such a sheet depends on
    // isVisible alone. When the state stops being visible, the sheet leaves composition on the
    // next recomposition.
    if (sheetState.isVisible && hidden?.value != true) {
        BaseBottomSheetDialog(sheetState = sheetState, sheetContent = content)
    }
}
