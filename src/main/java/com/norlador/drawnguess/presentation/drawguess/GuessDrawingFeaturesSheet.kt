package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.norlador.drawnguess.MiInAppState
import com.norlador.drawnguess.presentation.feeds.FeedUnlockFeaturesDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Displays the feature unlock bottom sheet from the guess drawing screen.
 */
@Composable
internal fun GuessDrawingFeaturesSheet(
    inAppState: MiInAppState,
    scope: CoroutineScope,
    sheetState: SheetState,
    featuresSheetState: SheetState,
    showFeatures: MutableState<Boolean>,
    featureFlag: MutableState<Boolean>
) {
    // sheetState goes to the dialog, while featuresSheetState is the one hidden by
    // onHideBottomSheet.
    FeedUnlockFeaturesDialog(
        inAppState = inAppState,
        coroutineScope = scope,
        modalBottomSheetState = sheetState,
        onClick = {
            scope.launch {
                // hide() suspends during the animation, so it runs in the given scope.
                featuresSheetState.hide()
            }
        },
        dispose = {
            showFeatures.value = !showFeatures.value
            featureFlag.value = !featureFlag.value
        }
    )
}

/**
 * The unlock sheet of the guess game. onCallBack gets the screen's lifecycle events from the
 * moment the sheet shows (not the catch-up ones of a new observer), so the return from a purchase
 * flow arrives as ON_RESUME.
 */
@Composable
internal fun GuessDrawingUnlockSheet(
    inAppState: MiInAppState,
    scope: CoroutineScope,
    sheetState: SheetState,
    onCallBack: (Lifecycle.Event, LifecycleOwner) -> Unit
) {
    val owner = LocalLifecycleOwner.current
    DisposableEffect(owner) {
        var shown = false
        val observer = LifecycleEventObserver { source, event -> if (shown) onCallBack(event, source) }
        owner.lifecycle.addObserver(observer)
        shown = true
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
    FeedUnlockFeaturesDialog(inAppState, scope, sheetState, {}, {})
}
