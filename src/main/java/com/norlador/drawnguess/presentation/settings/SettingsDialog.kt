/*
 * Renders the top-level settings sheet and hosts five more bottom sheets that its rows open:
 * general settings, terms page, how-to-play, unlock features and language. Each child sheet is
 * composed only while its own SheetState reports Expanded, and each row tap calls expand() on that
 * state in the caller's scope. A subscribe button appears while termsAccepted is false. That flag
 * starts from isDataLoaded and is then overwritten by queryProducts on entry, when the general
 * page is disposed, and from the unlock sheet's second callback. The collected sound value is
 * passed down to GeneralSettingsDialog.
 */
package com.norlador.drawnguess.presentation.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norlador.drawnguess.component.VerticalSpacer
import com.norlador.drawnguess.R
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.component.CommonButtonComponent
import com.norlador.drawnguess.core.extensions.openStoreListing
import com.norlador.drawnguess.presentation.base.BaseBottomSheetDialog
import com.norlador.drawnguess.presentation.feeds.FeedHowToPlayDialog
import com.norlador.drawnguess.presentation.feeds.FeedUnlockFeaturesDialog
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.utils.Constants
import com.norlador.drawnguess.utils.density
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * First list item: 2.5% of the longer side passed to VerticalSpacer with density, then the menu
 * title.
 */
val settingsTitleLambda: @Composable (LazyItemScope.() -> Unit) =
    {
        VerticalSpacer(screenWidth.coerceAtLeast(screenHeight) * 0.025f, density, Modifier)
        Text(text = stringResource(R.string.drawer_game_over_menu), style = MaterialTheme.typography.titleLarge)
    }

val settingsContentLambda: @Composable (() -> Unit) =
    {
    }

/**
 * In this function onClick is only ever called with "done".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsDialog(
    isDataLoaded: Boolean = false,
    miInAppState: MiInAppState,
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState,
    onClick: (String) -> Unit
) {

    val context = LocalContext.current
    val listState = rememberLazyListState()
    val model: SettingsViewModel = hiltViewModel()

    // Collection pauses below the lifecycle's STARTED state, and this value is what
    // GeneralSettingsDialog receives as soundStatus.
    val soundStatus by model.sound.collectAsStateWithLifecycle()

    val firstVisibleIndex = remember {
        derivedStateOf {
            // The first item index in the LazyColumn
            listState.firstVisibleItemIndex
        }
    }


    // Remembered with the first isDataLoaded only. Later changes to the argument do not reset it;
    // only the query callbacks do.
    val termsAccepted = remember { mutableStateOf(isDataLoaded) }
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val termsSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val howToPlaySheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val unlockSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val languageSettingSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    // Runs once per entry into the composition and overwrites termsAccepted with whatever
    // queryProducts reports.
    LaunchedEffect(Unit) {
        miInAppState.queryProducts(Constants.subscriptionIds) {
            termsAccepted.value = it
        }
    }
    DrawNGuessTheme() {
        // Start and end follow the longer side and top the shorter one. On a 1080 by 2400 px
        // screen with density 3, that gives 2400 × 0.04 / 3 = 32dp sides and a 1080 × 0.02 / 3 =
        // 7.2dp top.
        Column(
            Modifier
                .fillMaxSize()
                .padding(
                    start = (0.04f * maxOf(screenWidth, screenHeight) / density).dp,
                    top = (0.02f * minOf(screenWidth, screenHeight) / density).dp,
                    end = (0.04f * maxOf(screenWidth, screenHeight) / density).dp
                ),
            verticalArrangement = Arrangement.Top
        ) {

            Box {
                // Title shows once the list has scrolled past its first item
                if (firstVisibleIndex.value > 0) {
                    Text(
                        stringResource(id = R.string.settings),
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp)
                            .align(Alignment.Center),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.displayLarge.copy(
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 15.sp
                        )
                    )
                }
                Text(
                    stringResource(id = R.string.done),
                    Modifier
                        .padding(end = 3.dp, top = 3.dp, bottom = 3.dp)
                        .clickable {
                            // hide() suspends until its animation ends, so onClick("done") fires
                            // only after that. If the scope is cancelled first, it never fires.
                            coroutineScope.launch {
                                modalBottomSheetState.hide()
                                onClick("done")
                            }
                        },
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.Normal,
                        fontSize = 15.sp,
                        fontStyle = FontStyle.Normal
                    )
                )
            }

            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                state = listState,
            ) {
                item {
                    settingsTitleLambda()
                }
                // The subscribe item is only present while termsAccepted is false, so a true
                // result from queryProducts removes it on the next recomposition.
                if(!termsAccepted.value) {
                    item {
                        // Same scale-based spacing as the other items: 360 × 0.025 with density 1
                        // gives 9dp.
                        Spacer(modifier = Modifier.height((minOf(screenWidth, screenHeight) * 0.025f / density).dp))
                        val title = stringResource(R.string.subscribe)
                        // Smaller text for longer translations
                        CommonButtonComponent(
                            text = title,
                            fontSize = (if (title.length > 30) 15 else if (title.length > 24) 18 else 22).sp
                        ) {
                            coroutineScope.launch {
                                // Opens the unlock sheet, whose content is composed once it
                                // reports Expanded.
                                unlockSheetState.expand()
                            }
                        }
                    }
                }

                item {
                    // Unlike GeneralSettingsDialog, this spacing scales with the shorter side.
                    Spacer(modifier = Modifier.height((minOf(screenWidth, screenHeight) * 0.025f / density).dp))
                    Text(
                        stringResource(id = R.string.settings),
                        style = MaterialTheme.typography.displayMedium.copy(
                            fontWeight = FontWeight.Bold,
                            fontSize = 16.sp
                        )
                    )
                    Spacer(modifier = Modifier.height((minOf(screenWidth, screenHeight) * 0.01f / density).dp))
                    SettingItem(
                        "\uf013",
                        stringResource(id = R.string.general_settings)
                    ) {
                        coroutineScope.launch {
                            // Opens the sheet that hosts GeneralSettingsDialog.
                            sheetState.expand()
                        }
                    }
                    SettingItem(
                        "?",
                        stringResource(id = R.string.how_to_play)
                    ) {
                        coroutineScope.launch {
                            howToPlaySheetState.expand()
                        }
                    }
                    SettingItem(
                        "\uf005",
                        stringResource(id = R.string.rate_this_app)
                    ) {
                        // Delegates opening the app's store page to openStoreListing on the
                        // current context.
                        context.openStoreListing()
                    }
                    SettingItem(
                        "\uf064",
                        stringResource(id = R.string.tell_a_friend)
                    ) {
                        // The store link is built from this app's package name, so it follows
                        // whatever package the app is installed under.
                        val appUrl =
                            "https://play.google.com/store/apps/details?id=${context.packageName}"
                        val shareIntent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_SUBJECT, "Draw N Guess App!")
                            putExtra(Intent.EXTRA_TEXT, "Check out \"Draw N Guess Multiplayer\" $appUrl")
                        }
                        // Wrapping the share intent in a chooser makes the system offer a target
                        // picker for the plain-text message.
                        context.startActivity(Intent.createChooser(shareIntent, "Share via"))
                    }
                    SettingItem(
                        "\uf0ac",
                        stringResource(id = R.string.share_game)
                    ) {
                        // This row expands the language sheet.
                        coroutineScope.launch {
                            languageSettingSheetState.expand()
                        }
                    }
                }

            }
        }

        // GeneralSettingsDialog gets this same sheetState, so its back title can hide it. When the
        // sheet is no longer Expanded the page is disposed, which re-queries products and updates
        // termsAccepted.
        if (sheetState.currentValue == SheetValue.Expanded) {
            BaseBottomSheetDialog(sheetState) {

                // General Settings Dialog
                GeneralSettingsDialog(
                    soundStatus,
                    miInAppState,
                    coroutineScope,
                    sheetState,
                    onClick = {
                        coroutineScope.launch {
                            // Runs when the general page invokes its onClick, and opens the terms
                            // sheet on top.
                            termsSheetState.expand()
                        }
                    },
                    onDispose = {
                        miInAppState.queryProducts(Constants.subscriptionIds) { isAvailable ->
                            termsAccepted.value = isAvailable
                        }
                    }
                )
            }
        }
        // The terms sheet pairs a fixed terms address with the terms title resource.
        if (termsSheetState.currentValue == SheetValue.Expanded) {
            BaseBottomSheetDialog(termsSheetState) {
                WebViewDialog(
                    coroutineScope,
                    termsSheetState,
                    "https://www.studio-site.example/termsofuse",
                    stringResource(id = R.string.terms_conditions),
                    onClick = {},
                )
            }
        }
        if (howToPlaySheetState.currentValue == SheetValue.Expanded) {
            BaseBottomSheetDialog(howToPlaySheetState) {
                FeedHowToPlayDialog(
                    coroutineScope,
                    howToPlaySheetState
                )
            }
        }
        // The first callback from the unlock page opens the terms sheet. The second re-queries
        // products, so a finished purchase can hide the subscribe button.
        if (unlockSheetState.currentValue == SheetValue.Expanded) {
            BaseBottomSheetDialog(unlockSheetState) {
                FeedUnlockFeaturesDialog(
                    miInAppState, coroutineScope, unlockSheetState, {
                        coroutineScope.launch {
                            termsSheetState.expand()
                        }
                    },{
                        miInAppState.queryProducts(Constants.subscriptionIds) { isAvailable ->
                            termsAccepted.value = isAvailable
                        }
                    })
            }
        }
        if (languageSettingSheetState.currentValue == SheetValue.Expanded) {
            BaseBottomSheetDialog(languageSettingSheetState) {
                // The language picker hides languageSettingSheetState itself after any language
                // row or back tap.
                LanguageChangeDialog(coroutineScope, languageSettingSheetState)
            }
        }
    }
}
