/*
 * A Compose screen for picking a pass-and-play round time. It decodes the chosen category from
 * JSON, keeps a seconds count that starts at 180, derives minutes and zero-padded seconds from it,
 * and hands these states to PassNPlayAdjustTimeDialogContent. Two launch effects can each show an
 * interstitial ad after 500 ms unless a purchase is recorded. The second also refreshes the
 * purchase flag through inAppState and, once its ad loads or fails, brings up
 * StartFreeTrialDialog.
 */
package com.norlador.drawnguess.presentation.pass_n_play

import com.norlador.drawnguess.core.extensions.findMainActivity
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.google.gson.Gson
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.component.StartFreeTrialDialog
import com.norlador.drawnguess.presentation.pass_n_play.data.Category
import com.norlador.drawnguess.ui.theme.DrawNGuessTheme
import com.norlador.drawnguess.utils.AdManager
import com.norlador.drawnguess.utils.Constants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

@Composable
fun PassNPlayAdjustTimeDialog(
    showAd: Boolean,
    initiallyShown: Boolean,
    inAppState: MiInAppState? = null,
    categoryJson: String,
    coroutineScope: CoroutineScope,
    modalBottomSheetState: SheetState,
    openUnlockFeat: () -> Unit,
    onFinish: (seconds: Int) -> Unit
) {
    // The ads need MainActivity; a bottom sheet's window wraps it in a ContextThemeWrapper.
    val context = LocalContext.current.findMainActivity()
    val category = Gson().fromJson(categoryJson, Category::class.java)
    // Total time in seconds: 180 gives minutes 3 and seconds 0.
    val time = remember { mutableIntStateOf(180) }
    val minutes = remember {
        derivedStateOf { time.intValue / 60 }
    }
    val seconds = remember {
        derivedStateOf { time.intValue % 60 }
    }
    // Pads single digits, so 185 seconds shows as 3 and "05", while 190 shows "10".
    val formattedSeconds = if (seconds.value < 10) "0" + seconds.value else seconds.value.toString()
    val isReady = remember {
        mutableStateOf(false)
    }
    // Starts from initiallyShown and becomes true once a purchase is reported. It suppresses ads
    // and the trial prompt, and is passed on as pendingTimeState.
    val showedFromPurchaseBill = remember {
        mutableStateOf(initiallyShown)
    }
    val isAdLoaded = remember {
        mutableStateOf(false)
    }

    val unlockSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val termsSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Keyed on the flag, so the effect reruns when the flag becomes true. Clearing the flag before
    // reporting lets a later true fire again.
    LaunchedEffect(isReady.value) {
        if (isReady.value) {
            isReady.value = false
            onFinish(time.intValue)
        }
    }

    LaunchedEffect(Unit) {
        if (!showedFromPurchaseBill.value && showAd) {
            delay(500L)
            AdManager.showAdOnLoaded(
                context = context as MainActivity,
                onAdLoaded = { AdManager.showAd(context) },
                onAdFailed = {},
            )
        }
    }

    LaunchedEffect(Unit) {
        // The check below reads the flag right after queryProducts returns. It sees the purchase
        // result only if the callback has already run.
        inAppState?.queryProducts(Constants.productIds) { isPurchased ->
            showedFromPurchaseBill.value = isPurchased
        }
        if (!showedFromPurchaseBill.value && showAd) {
            delay(500L)
            AdManager.showAdOnLoaded(
                context = context as MainActivity,
                onAdLoaded = {
                    AdManager.showAd(context)
                    isAdLoaded.value = true
                }, onAdFailed = { isAdLoaded.value = true }
            )
        }
    }

    // Any choice hides the prompt, and choice 1 also opens the unlock flow.
    if (!showedFromPurchaseBill.value && isAdLoaded.value) {
        StartFreeTrialDialog {
            isAdLoaded.value = false
            if (it == 1) openUnlockFeat()
        }
    }


    // Clears a pending ready flag when the screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            isReady.value = false
        }
    }

    DrawNGuessTheme {
        // The call's result is invoked with no arguments, and onFinish serves as its time change
        // callback.
        PassNPlayAdjustTimeDialogContent(
            unlockSheetState = unlockSheetState,
            termsSheetState = termsSheetState,
            coroutineScope = coroutineScope,
            pickerSheetState = modalBottomSheetState,
            category = category,
            pendingTimeState = showedFromPurchaseBill,
            onTimeChange = onFinish,
            minutesState = minutes,
            secondsText = formattedSeconds,
            timeState = time,
            inAppState = inAppState)()
    }
}
