package com.norlador.drawnguess.presentation.drawguess

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
        scope = scope,
        sheetState = sheetState,
        onHideBottomSheet = {
            scope.launch {
                // hide() suspends during the animation, so it runs in the given scope.
                featuresSheetState.hide()
            }
        },
        onToggleMenu = {
            showFeatures.value = !showFeatures.value
            featureFlag.value = !featureFlag.value
        }
    )
}
