/*
 * Builds the bottom-sheet content where the player picks a drawing time in 30-second steps and
 * then starts. Pressing Start sets startRequested, and a LaunchedEffect keyed on that flag hides
 * the host sheet and only then passes the chosen seconds to onFinish. The arrow buttons change the
 * time only while isUnlocked is true. That flag starts from flag and is refreshed by
 * miInAppState.queryProducts. While locked, the arrows open an unlock sheet instead, and that
 * sheet can open a terms-of-use sheet.
 */
package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.CommonButtonComponent
import com.norlador.drawnguess.presentation.base.BaseBottomSheetDialog
import com.norlador.drawnguess.presentation.feeds.FeedUnlockFeaturesDialog
import com.norlador.drawnguess.presentation.settings.WebViewDialog
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.TimeTextColor
import com.norlador.drawnguess.utils.Constants
import com.norlador.drawnguess.utils.screenDensity
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.screenWidth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * modalBottomSheetState is the host sheet showing this content: the title tap and the Start flow
 * hide it. coroutineScope runs those sheet animations. onFinish receives the chosen time in
 * seconds.
 */
@Composable
fun GuessDrawingDialog(
    flag: Boolean, miInAppState: MiInAppState? = null,
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState, onFinish: (Int) -> Unit,
) {
    // Starts at 60 seconds. The arrow buttons keep the value in {30, 60, 90, 120}: decrementing
    // only happens above 30 and incrementing only below 120.
    val timeInSeconds = remember {
        mutableIntStateOf(60)
    }

    // Whole minutes for the display, e.g. 90 seconds gives 1.
    val min by remember {
        derivedStateOf {
            timeInSeconds.intValue / 60
        }
    }

    // Remaining seconds, e.g. 90 gives 30 and 120 gives 0.
    val sec by remember {
        derivedStateOf {
            timeInSeconds.intValue % 60
        }
    }
    // The reachable values give sec of 0 or 30, so 0 is shown as "00". For example, 60 seconds
    // renders as "1:00".
    val paddedSec = if (sec < 9) "0${sec}" else sec.toString()

    // Set by the Start button and consumed by the LaunchedEffect below, which turns a click into a
    // hide-then-finish sequence.
    val startRequested = remember {
        mutableStateOf(false)
    }

    // remember has no key, so this is seeded from flag only on first composition. Later changes
    // come from the product-query callbacks, not from new flag values.
    val isUnlocked = remember {
        mutableStateOf(flag)
    }

    // Sheet showing the terms of use
    val termsSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Sheet offering to unlock the time adjustment
    val unlockSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Restarts whenever the flag changes. It returns at once for false, which includes the reset
    // it performs itself. hide() suspends until the sheet animation ends, so onFinish runs after
    // the sheet is gone. The flag is cleared so a later Start can trigger again. No suspension
    // point lies between the reset and onFinish, so the callback runs before the restarted effect.
    LaunchedEffect(startRequested.value) {
        if (!startRequested.value) return@LaunchedEffect
        modalBottomSheetState.hide()
        startRequested.value = false
        onFinish(timeInSeconds.intValue)
    }

    // Runs once when the content enters composition. The query result overwrites isUnlocked, and
    // with a null miInAppState the ?. skips the query entirely.
    DisposableEffect(Unit) {
        miInAppState?.queryProducts(Constants.PRODUCT_IDS) {
            isUnlocked.value = it
        }
        // Clears any pending start request when the content leaves composition.
        onDispose {
            startRequested.value = false
        }
    }

    // Spacing scales with the screen rather than using fixed dp. For example, a shorter side of
    // 1080 with screenDensity 2.75 gives a side padding of 1080 * 0.04 / 2.75 ≈ 15.7 dp.
    DrawNGuessTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = (screenWidth.coerceAtMost(screenHeight) * 0.04f / screenDensity).dp,
                    top = (screenWidth.coerceAtLeast(screenHeight) * 0.02f / screenDensity).dp,
                    end = (screenWidth.coerceAtMost(screenHeight) * 0.04f / screenDensity).dp
                )
        ) {
            // Tapping the title only hides the host sheet; onFinish is not called on this path.
            Text(text = stringResource(id = R.string.what_do_you_draw),
                modifier = Modifier
                    .padding(top = 3.dp, end = 3.dp, bottom = 3.dp)
                    .clickable {
                        coroutineScope.launch {
                            modalBottomSheetState.hide()
                        }
                    },
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 15.sp, fontWeight = FontWeight.Bold, fontStyle = FontStyle.Normal
                )
            )
            Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.04f / screenDensity).dp))
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                item {
                    // The first list item hands its LazyItemScope receiver to
                    // ItemContentLambda.instance.
                    ItemContentLambda.instance(this)
                }
                item {
                    // The picker box is pushed down by a top padding of 12% of the longer screen
                    // side, and narrowed by 6% of the shorter side on each edge.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = (screenWidth.coerceAtMost(screenHeight) * 0.06f / screenDensity).dp)
                            .padding(top = (screenWidth.coerceAtLeast(screenHeight) * 0.12f / screenDensity).dp),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        Column {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(46.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(Color.White),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The decrement button lowers the time by 30 only when more than
                                // 30 seconds remain. While locked, it opens the unlock sheet
                                // instead of changing the time.
                                Button(onClick = {
                                    if (isUnlocked.value) {
                                        if (timeInSeconds.intValue > 30) timeInSeconds.intValue -= 30
                                    } else {
                                        coroutineScope.launch {
                                            unlockSheetState.show()
                                        }
                                    }
                                }) {
                                    Icon(
                                        modifier = Modifier
                                            .size(40.dp),
                                        painter = painterResource(
                                            id = R.drawable.icon_play_previous
                                        ), contentDescription = null
                                    )
                                }
                                // Shows the derived minutes and padded seconds, e.g. 90 seconds
                                // appears as "1:30".
                                Text(
                                    text = "$min:$paddedSec",
                                    style = MaterialTheme.typography.displayLarge.copy(
                                        color = TimeTextColor, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold
                                    )
                                )
                                // The increment button raises the time by 30 only below 120, so
                                // 120 seconds is the ceiling. While locked, it shows the unlock
                                // sheet like the decrement button.
                                Button(onClick = {
                                    if (isUnlocked.value) {
                                        if (timeInSeconds.intValue < 120) timeInSeconds.intValue += 30
                                    } else {
                                        coroutineScope.launch {
                                            unlockSheetState.show()
                                        }
                                    }
                                }) {
                                    Icon(
                                        modifier = Modifier
                                            .size(40.dp),
                                        painter = painterResource(
                                            id = R.drawable.icon_play_next
                                        ),
                                        contentDescription = null
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.01f / screenDensity).dp))
                            Text(
                                text = stringResource(id = R.string.drawing_time),
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                style = MaterialTheme.typography.displayLarge.copy(
                                    fontSize = 22.sp, fontWeight = FontWeight.ExtraBold
                                )
                            )

                            Spacer(modifier = Modifier.height((screenWidth.coerceAtLeast(screenHeight) * 0.05f / screenDensity).dp))
                            // The guard ignores repeated taps while a request is still being
                            // handled by the LaunchedEffect.
                            CommonButtonComponent(
                                text = stringResource(id = R.string.start),
                                onClick = {
                                    if (!startRequested.value) {
                                        startRequested.value = true
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }

        // The unlock sheet is composed only while its state reports Expanded. Its onClick opens
        // the terms sheet, and its dispose callback re-queries the products so isUnlocked reflects
        // any purchase made there.
        if (unlockSheetState.currentValue == SheetValue.Expanded) {
            BaseBottomSheetDialog(sheetState = unlockSheetState) {
                FeedUnlockFeaturesDialog(
                    miInAppState!!,
                    coroutineScope,
                    unlockSheetState,
                    onClick = {
                        coroutineScope.launch { termsSheetState.show() }
                    },
                    dispose = {
                        miInAppState.queryProducts(Constants.PRODUCT_IDS) { isUnlocked.value = it }
                    }
                )
            }
        }

        // The terms sheet is composed only while expanded and is shown from the unlock sheet's
        // onClick. The trailing lambda passed to WebViewDialog is empty.
        if (termsSheetState.currentValue == SheetValue.Expanded) {
            BaseBottomSheetDialog(termsSheetState) {
                WebViewDialog(
                    coroutineScope,
                    termsSheetState,
                    url = "https://www.publisher.example/termsofuse",
                    title = stringResource(id = R.string.terms_of_use),
                    {

                    }
                )
            }
        }

    }
}

/**
 * The preview renders the locked state with no miInAppState, so no product query runs and the time
 * stays at its initial 60 seconds.
 */
@Preview
@Composable
fun PreviewGuessDrawingDialog() {
    GuessDrawingDialog(
        flag = false,
        coroutineScope = rememberCoroutineScope(),
        modalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        onFinish = {}
    )
}
