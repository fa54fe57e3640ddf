/*
 * Shows a bottom-sheet screen where the player picks a drawing time of 60, 90 or 120 seconds and
 * then starts the round. Plus status starts from isPremium and is refreshed from billing. Only
 * Plus users can change the time; others get an unlock sheet, which can in turn open a terms
 * sheet. On first composition, non-Plus users who should see ads get a rewarded ad, followed by a
 * trial prompt. Pressing Start raises isOpen, and a keyed effect hides the host sheet, clears the
 * flag and hands the chosen seconds to onFinish.
 */
package com.norlador.drawnguess.presentation.drawing

import androidx.compose.foundation.Image
import com.norlador.drawnguess.core.extensions.findMainActivity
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.R
import com.norlador.drawnguess.component.CommonButtonComponent
import com.norlador.drawnguess.component.StartFreeTrialDialog
import com.norlador.drawnguess.presentation.base.BaseBottomSheetDialog
import com.norlador.drawnguess.presentation.feeds.FeedUnlockFeaturesDialog
import com.norlador.drawnguess.presentation.settings.WebViewDialog
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.ui.theme.timerTextColor
import com.norlador.drawnguess.utils.AdManager
import com.norlador.drawnguess.utils.Constants
import com.norlador.drawnguess.utils.screenWidth
import com.norlador.drawnguess.utils.screenHeight
import com.norlador.drawnguess.utils.density

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * modalBottomSheetState is the host sheet this content lives in; it is hidden both by Done and
 * before onFinish runs. coroutineScope drives the sheet animations started from click handlers.
 */
@Composable
fun AdjustTimeForPlayDialog(
    shouldShowAd: Boolean,
    isPremium: Boolean,
    billing: MiInAppState? = null,
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState,
    openUnlockFeat: () -> Unit,
    onFinish: (Int) -> Unit
) {
    val localContext = LocalContext.current
    // Chosen time in seconds, starting at 60; the buttons move it in 30-second steps between 60
    // and 120.
    var timer = remember {
        mutableIntStateOf(60)
    }
    // The seconds are split into minutes and remainder, so 90 gives min 1 and sec 30.
    val min by remember { derivedStateOf { timer.intValue / 60 } }
    val sec by remember { derivedStateOf { timer.intValue % 60 } }
    // Because the timer only moves in steps of 30, sec is only ever 0 or 30, so the display reads
    // 1:00, 1:30 or 2:00.
    val secText = if (sec < 9) "0$sec" else "$sec"
    // Set by Start and consumed by the keyed effect below, which resets it after use so a later
    // press changes the key again.
    val isOpen = remember {
        mutableStateOf(false)
    }
    // Raised when the rewarded ad ends, whether the reward was earned or the ad failed. It shows
    // the trial prompt and is cleared when that prompt reports back.
    var isShowSuccessAd = remember {
        mutableStateOf(false)
    }
    // Seeded from isPremium only on first composition, so later changes to that argument are not
    // picked up; each billing query result overwrites it. It gates the time buttons, the ad and
    // the trial prompt.
    val isPlus = remember { mutableStateOf(isPremium) }
    // Separate states for the terms page and the unlock sheet. Each sheet is drawn only while its
    // currentValue is Expanded, so expanding the state is what makes it appear.
    val termLinkSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

  // Using min and max makes the spacing the same whichever of screenWidth and screenHeight is
  // larger.
  val maxVal = maxOf(screenWidth, screenHeight)
  val minVal = minOf(screenWidth, screenHeight)
  // For example, minVal 400 and density 2 give a top padding of 4 dp.
  val top = (minVal * 0.02f) / density
  // For example, maxVal 800 and density 2 give 16 dp on each side.
  val horizontal = (maxVal * 0.04f) / density

    // Restarts whenever isOpen changes. hide suspends until the sheet animation ends, so onFinish
    // gets the time only after the sheet is gone.
    LaunchedEffect(key1 = isOpen.value) {
        if (isOpen.value) {
            modalBottomSheetState.hide()
            isOpen.value = false
            onFinish(timer.intValue)
        }
    }

    // Runs once when this content enters composition.
    LaunchedEffect(Unit) {
        // With a null billing, as in the preview, no query is made and isPlus keeps its seeded
        // value.
        billing?.queryProducts(Constants.productIds) {
            isPlus.value = it
        }
        if (!isPlus.value && shouldShowAd) {
            delay(500)
            // The activity is MainActivity, found behind the sheet's window context. Earning the
            // reward and failing both set the flag, so the trial prompt follows either way. Only
            // an earned reward preloads the next ad.
            AdManager.showRewardedAd(
                activity = localContext.findMainActivity(),
                onDidEarnReward = {
                    AdManager.loadAd(localContext)
                    isShowSuccessAd.value = true
                }, onFailure = {
                    isShowSuccessAd.value = true
                }
            )
        }
    }
    // isPlus is rechecked so the prompt is not drawn once a query reports Plus. Any result clears
    // the flag and closes the prompt; a result of 1 also calls openUnlockFeat.
    if (!isPlus.value && isShowSuccessAd.value) {
        StartFreeTrialDialog {
            isShowSuccessAd.value = false
            if (it == 1) openUnlockFeat()
        }
    }

    DisposableEffect(Unit) {
        onDispose {
            isOpen.value = false
        }
    }
    DrawNGuessTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = horizontal.dp, end = horizontal.dp, top = top.dp), verticalArrangement = Arrangement.Top
        ) {
            // Done hides the host sheet without calling onFinish, so no time is handed back this
            // way.
            Text(
                modifier = Modifier
                    .padding(top = 3.dp, end = 3.dp, bottom = 3.dp)
                    .clickable { coroutineScope.launch { modalBottomSheetState.hide() } }, text = stringResource(id = R.string.done), style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize=15.sp,
                    fontStyle= FontStyle.Normal,
                    fontWeight= FontWeight.Medium,

                )
            )

            // Vertical gaps scale with the shorter screen side; for example, minVal 400 and
            // density 2 give 8 dp here.
            Spacer(modifier = Modifier.height((minVal * 0.04f/ density).dp))

            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                item {
                    // Horizontal padding is 10% of the longer side, so maxVal 800 at density 2
                    // gives 40 dp on each side.
                    GifView(
                        modifier = Modifier
                            .padding(vertical = (minOf(screenWidth, screenHeight) * 0.04f / density).dp, horizontal = (maxOf(screenWidth, screenHeight) * 0.1f / density).dp),
                        false
                    )
                }
         item {
             // A top padding of 8.5% of the shorter side pushes the controls below the animation;
             // minVal 400 at density 2 gives 17 dp.
             Box(modifier = Modifier
                 .fillMaxWidth(1f)
                 .padding(
                     horizontal = (maxVal * 0.06f/ density).dp,
                 )
                 .padding(top = (minVal * 0.085f / density).dp), contentAlignment = Alignment.BottomCenter) {
                 Column(
                     verticalArrangement = Arrangement.Top
                 ) {

                     Row(modifier = Modifier
                         .fillMaxWidth(1f)
                         .height(46.dp)
                         .clip(
                             RoundedCornerShape(10.dp)
                         )
                         .background(Color.Transparent, RectangleShape),
                         horizontalArrangement = Arrangement.SpaceBetween,
                         verticalAlignment = Alignment.CenterVertically
                     ) {

                         // Minus lowers the time by 30 only while it is above 60, so 60 is the
                         // floor. Non-Plus users instead expand sheetState, which draws the unlock
                         // sheet below.
                         Button(onClick = {
                             if (isPlus.value){
                                 if(timer.intValue>60) timer.intValue=timer.intValue- 30
                             }else{
                                 coroutineScope.launch {
                                     sheetState.expand()
                                 }
                             }
                         }) {
                             Image(painter = painterResource(id = R.drawable.img_minus_button), contentDescription = "")
                         }

                         Text(
                             text = "$min:$secText",
                             style = MaterialTheme.typography.displayLarge.copy(
                                 color = timerTextColor,
                                 fontSize = 22.sp,
                                 fontWeight = FontWeight.Bold,
                             )
                         )

                         // Plus raises the time by 30 only while it is below 120, so 90 goes to
                         // 120 and 120 stays.
                         Button(onClick = {
                             if (isPlus.value) {
                                 if(timer.intValue<120) timer.intValue=timer.intValue+ 30
                             } else {
                                 coroutineScope.launch {
                                     sheetState.expand()
                                 }
                             }
                         }) {
                             Image(painter = painterResource(id = R.drawable.img_plus_button), contentDescription = "")
                         }
                     }

                     Spacer(modifier = Modifier.height((minVal * 0.01f/ density).dp))

                     Text(
                         text = stringResource(id = R.string.draw),
                         modifier = Modifier.align(Alignment.CenterHorizontally),
                         style = MaterialTheme.typography.displayLarge.copy(
                             fontSize = 22.sp,
                             fontWeight = FontWeight.Bold,
                         )
                     )

                     Spacer(modifier = Modifier.height((minVal * 0.05f/ density).dp))


                     // The button only sets the flag. The keyed effect does the hiding, calls
                     // onFinish and resets the flag, so repeated taps before then change nothing.
                     CommonButtonComponent(
                         text = stringResource(id = R.string.start),
                         onClick = {
                             if (!isOpen.value) isOpen.value = true
                         })
                 }
             }
         }
            }
// Composed only while sheetState is Expanded. billing is asserted non-null here, so a billing
// object must be supplied whenever a non-Plus user can tap a time button.
if (sheetState.currentValue == SheetValue.Expanded) {
    BaseBottomSheetDialog(
        sheetState = sheetState
    ) {
        // Its onClick opens the terms sheet. Its dispose callback queries billing again, so a
        // purchase made in the sheet can set isPlus and unlock the time buttons.
        FeedUnlockFeaturesDialog(
            billing!!, coroutineScope, sheetState,
            onClick = {
                coroutineScope.launch { termLinkSheetState.expand() }
            },
            dispose = {
                billing.queryProducts(
                    Constants.productIds
                ) {
                    isPlus.value = it
                }
            }
        )
    }
}
            // The terms page stacks the same way, shown only while termLinkSheetState is Expanded,
            // with an empty trailing callback.
            if (termLinkSheetState.currentValue == SheetValue.Expanded) {
                BaseBottomSheetDialog(
                    sheetState = termLinkSheetState
                ) {
                    WebViewDialog(
                        coroutineScope,
                        termLinkSheetState,
                        "https://www.legal-pages.example/termsofuse",
                        stringResource(id = R.string.terms_of_service)
                    ) {}
                }
            }
        }
    }
}


/**
 * The preview passes no billing and disables the ad, so the billing query and the rewarded ad are
 * both skipped.
 */
@Preview
@Composable
fun PreviewAdjustTimeForPlay() {
    var modalBottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    AdjustTimeForPlayDialog(
        shouldShowAd = false,
        isPremium = false,
        billing = null,
        coroutineScope = rememberCoroutineScope(),
        modalBottomSheetState,
        openUnlockFeat = { },
        onFinish = {}

    )
}
