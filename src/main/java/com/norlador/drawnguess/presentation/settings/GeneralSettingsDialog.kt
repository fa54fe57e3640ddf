/*
 * Renders the general settings page that sits inside a bottom sheet: a purchase status check, a
 * sound switch, bug report and contact mail actions, two web page links, credits and a version
 * line. The caller passes in the sheet state that hosts this page, so tapping the back title hides
 * that sheet. The DisposableEffect calls the caller's onDispose once the page leaves the
 * composition. Web pages open in a second, locally remembered sheet, and the isPrivacyPolicy flag
 * picks which page and title it shows. Status checks go through a billing manager callback, which
 * feeds remembered counter and flag states that drive an alert drawn after the main column.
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
import android.os.Build
import android.util.Log
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.component.CommonPositiveAlertDialog
import com.norlador.drawnguess.core.extensions.sendFeedbackEmail
import com.norlador.drawnguess.presentation.base.BaseBottomSheetDialog
import com.norlador.drawnguess.ui.theme.AccentColor
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.PrimaryTextColor
import com.norlador.drawnguess.ui.theme.accentFontFamily
import com.norlador.drawnguess.ui.theme.primaryFontFamily
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The first argument scales the larger of screenWidth and screenHeight, so the smaller one never
 * lowers it; for example, 800 and 600 give 800 * 0.025 = 20.
 */
val titleLambda: @Composable (LazyItemScope.() -> Unit) =
    {
        VerticalSpacer(screenWidth.coerceAtLeast(screenHeight) * 0.025f, screenDensity, Modifier)
        Text(text = stringResource(R.string.noun_settings), style = MaterialTheme.typography.titleLarge)
    }

val contentLambda: @Composable (() -> Unit) =
    {
    }

/**
 * soundStatus is only ever compared with "on". Any other value, null included, shows the switch as
 * off and makes a tap request "on".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GeneralSettingsDialog(
    soundStatus: String? = "on",
    miInAppState: MiInAppState,
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState,
    onClick: (String) -> Unit,
    onDispose: () -> Unit
) {

    // Separate from modalBottomSheetState, so showing a web page does not change the state of the
    // sheet that hosts this page.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Chooses which page the web view sheet opens
    var isPrivacyPolicy = true

    // Keyed on Unit, so the effect is set up once when the page enters composition, and onDispose
    // fires only when it leaves. SettingsDialog uses that moment to query products again.
    DisposableEffect(Unit) {
        this.onDispose {
            onDispose()
        }
    }

    DrawNGuessTheme {

        val viewModel: SettingsViewModel = hiltViewModel()

        // Counts billing status callbacks. It is remembered, so its value carries over from one
        // tap of the status item to the next.
        val statusCounter = remember {
            mutableIntStateOf(0)
        }

        // Set together with statusResult by the status callback. While it is true, the alert below
        // stays in the composition.
        val showStatusDialog = remember {
            mutableStateOf(false)
        }

        val listState = rememberLazyListState()

        // derivedStateOf makes readers recompose only when the index changes, not on every scroll
        // offset.
        val firstVisibleIndex by remember {
            derivedStateOf {
                listState.firstVisibleItemIndex
            }
        }

        val alertTitle = stringResource(2131820572)

        // Holds the last reported status and picks the alert body. Confirming the alert does not
        // reset it.
        val statusResult = remember {
            mutableStateOf(false)
        }

        // Horizontal padding follows the shorter side and top padding the longer one. On a 1080 by
        // 2400 px screen with density 3, start and end are 1080 × 0.04 / 3 = 14.4dp and top is
        // 2400 × 0.02 / 3 = 16dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = (screenWidth.coerceAtMost(screenHeight) * 0.04f / screenDensity).dp,
                    top = (screenWidth.coerceAtLeast(screenHeight) * 0.02f / screenDensity).dp,
                    end = (screenWidth.coerceAtMost(screenHeight) * 0.04f / screenDensity).dp
                )
        ) {

            // The one argument fills the format resource's placeholder. A resource asking for more
            // arguments than that would throw at format time.
            val versionText = String.format(stringResource(2131820936), "6.3.04")

            val credits = stringResource(2131820931)
            // Puts the credits in a 20sp line-height paragraph with a 12sp normal primary span,
            // then restyles a single character inside it.
            val creditsText = buildAnnotatedString {
                withStyle(ParagraphStyle(lineHeight = 20.sp)) {
                    withStyle(
                        SpanStyle(
                            color = PrimaryTextColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = primaryFontFamily
                        )
                    ) {
                        append(credits)
                        // Draw the heart glyph with the icon font
                        val heartIndex = credits.indexOf("\uf004")
                        // indexOf finds only the first occurrence, and the added style covers just
                        // that one UTF-16 char. With no match the index is -1 and the credits keep
                        // the base style.
                        if (heartIndex != -1) {
                            addStyle(
                                SpanStyle(
                                    color = AccentColor,
                                    fontWeight = FontWeight.W900,
                                    fontFamily = accentFontFamily
                                ),
                                heartIndex,
                                heartIndex + 1
                            )
                        }
                    }
                }
            }

            val context = LocalContext.current

            val settingsTitle = stringResource(2131820604)
            // A leading glyph in the accent family at Black weight, then the settings title in the
            // primary family, both at 15sp in a 22sp line-height paragraph.
            val titleText = buildAnnotatedString {
                withStyle(ParagraphStyle(lineHeight = 22.sp)) {
                    withStyle(
                        SpanStyle(
                            color = PrimaryTextColor,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Black,
                            fontFamily = accentFontFamily
                        )
                    ) {
                        append("\uf053 ")
                    }
                    withStyle(
                        SpanStyle(
                            color = PrimaryTextColor,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = primaryFontFamily
                        )
                    ) {
                        append(settingsTitle)
                    }
                }
            }

            Box {

                // The centred header appears only after the list has scrolled off index 0. The
                // back title below is drawn later in the same Box, so it sits on top.
                if (firstVisibleIndex > 0) {

                    Text(
                        text = stringResource(2131820950),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp)
                            .align(Alignment.Center),
                        style = MaterialTheme.typography.displayLarge.copy(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold
                        ),
                        textAlign = TextAlign.Center
                    )
                }

                Text(
                    text = titleText,
                    modifier = Modifier
                        .clickable {
                            // hide() suspends while the sheet animates, so it has to run in a
                            // launched coroutine. It closes the sheet that hosts this page, which
                            // in turn disposes it.
                            coroutineScope.launch {
                                modalBottomSheetState.hide()
                            }
                        }
                        .padding(top = 4.dp, end = 4.dp, bottom = 4.dp),
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                state = listState
            ) {

                // Index 0 is this empty item, so the item holding every setting is at index 1.
                item { }

                item {

                    // Section spacing is 2.5% of the longer side. For example, 2400 px at density
                    // 3 gives 20dp.
                    Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.025f / screenDensity).dp))

                    Text(
                        text = stringResource(2131820961),
                        style = MaterialTheme.typography.displayMedium.copy(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )

                    Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.01f / screenDensity).dp))

                    SettingItem("\uf0d0", stringResource(2131820958)) {
                        // Each tap asks the billing manager for the status. The alert is raised
                        // from the callback, not from the tap itself.
                        miInAppState.miInApp.billingManager.fetchStatus { status: Boolean ->
                            // Ignores the first status callback
                            if (statusCounter.intValue == 1) {
                                Log.d("STATUS__", "Status : $status")
                                statusResult.value = status
                                showStatusDialog.value = true
                                statusCounter.intValue = 0
                            }
                            // Trace: the first callback sees 0 and only raises the counter to 1.
                            // The next one sees 1, shows the alert, resets to 0 and is raised back
                            // to 1, so every callback after that also shows the alert.
                            statusCounter.intValue = statusCounter.intValue + 1
                        }
                    }

                    Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.025f / screenDensity).dp))

                    Text(
                        text = stringResource(2131820955),
                        style = MaterialTheme.typography.displayMedium.copy(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )

                    Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.01f / screenDensity).dp))

                    // The switch starts from soundStatus, but SettingItem reads its initial value
                    // only on its first composition.
                    SettingItem("\uf001", stringResource(2131820934), true, soundStatus == "on") {
                        coroutineScope.launch {
                            // Writes the opposite of the soundStatus that was passed in.
                            // SettingsDialog supplies that value from the view model's sound flow.
                            viewModel.setSound(if (soundStatus == "on") "off" else "on")
                            delay(300)
                        }
                    }

                    Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.01f / screenDensity).dp))

                    SettingItem("\uf188", stringResource(2131820933)) {
                        // The HTML body carries the device maker and Android release from Build,
                        // with blank lines left for the user's description.
                        val body = """
            <html><body>Hi! I am reporting a bug. What’s happening is...<br><br><br><br><br><br><br>“My phone is ${Build.MANUFACTURER} & ${Build.VERSION.RELEASE}. Draw N Guess Multiplayer Version is 6.3.04"</body></html>
            """.trimIndent()
                        context.sendFeedbackEmail("hello@studio.example", "Report Bug", body)
                    }

                    SettingItem("\uf0e0", stringResource(2131820930)) {
                        // Same recipient as the bug report, with an empty subject and body.
                        context.sendFeedbackEmail("hello@studio.example", "", "")
                    }

                    SettingItem("\uf0c1", stringResource(2131820932)) {
                        isPrivacyPolicy = true
                        coroutineScope.launch {
                            sheetState.show()
                        }
                    }

                    SettingItem("\uf0c1", stringResource(2131820935)) {
                        isPrivacyPolicy = false
                        coroutineScope.launch {
                            sheetState.show()
                        }
                    }

                    // A wider gap, 6% of the longer side, separates the actions from the credits.
                    Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.06f / screenDensity).dp))

                    Text(
                        text = creditsText,
                        modifier = Modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center
                    )

                    Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.01f / screenDensity).dp))

                    Text(
                        text = versionText,
                        modifier = Modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal
                        ),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        // The web view sheet is composed only while sheetState reports Expanded, so its content
        // leaves the composition as soon as that stops.
        if (sheetState.currentValue == SheetValue.Expanded) {

            BaseBottomSheetDialog(sheetState) {

                // One flag picks both the address and the title resource, so the two always match.
                val url = if (isPrivacyPolicy) "https://www.studio.example/privacypolicy" else "https://www.studio.example/termsofuse"

                val title = stringResource(if (isPrivacyPolicy) 2131820932 else 2131820935)

                WebViewDialog(coroutineScope, sheetState, url, title) { }
            }
        }

        if (showStatusDialog.value) {
            // The status result picks one of two body strings. The title was resolved earlier,
            // outside this branch.
            val alertBody = if (statusResult.value) stringResource(2131820812) else stringResource(2131820811)
            val confirmText = stringResource(2131820597)

            CommonPositiveAlertDialog(alertTitle, alertBody, confirmText) {
                // Confirming only clears the visibility flag. statusResult keeps its value until
                // the next callback overwrites it.
                showStatusDialog.value = false
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun PreviewGeneralSettings() {

    val modalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    val coroutineScope = rememberCoroutineScope()

    DrawNGuessTheme { }
}
