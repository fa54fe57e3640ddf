/*
 * Callback for a settings menu choice. It always closes the dialog and settings flags, then either
 * leaves for the dashboard or, for any other value, shows a rewarded ad when isAdLoaded is false,
 * and otherwise toggles the unlock and store flags.
 */
package com.norlador.drawnguess.presentation.drawguess

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.norlador.drawnguess.MainActivity
import com.norlador.drawnguess.presentation.drawing.navigateToDashboard
import com.norlador.drawnguess.utils.AdManager

internal class SettingsMenuAction(
    private val navController: NavHostController,
    private val context: Context,

    private val showDialog: MutableState<Boolean>,
    private val showSettings: MutableState<Boolean>,
    private val isAdLoaded: MutableState<Boolean>,
    private val adWatched: MutableState<Boolean>,
    private val showUnlock: MutableState<Boolean>,
    private val showStore: MutableState<Boolean>
) : (Int) -> Unit {

    override fun invoke(selectedValue: Int) {
        showDialog.value = false
        showSettings.value = false

        // 0 returns to the dashboard, and any other value goes to the ad or unlock path.
        if (selectedValue == 0) {
            navigateToDashboard(navController)
        } else {
            if (!isAdLoaded.value) {
                // The context must be a MainActivity, or the cast throws. Both earning the reward
                // and failing set adWatched, and only a reward also loads another ad.
                AdManager.showRewardedAd(
                    context as MainActivity,
                    onDidEarnReward = {
                        AdManager.loadAd(context)
                        adWatched.value = true
                    },
                    onFailure = {
                        adWatched.value = true
                    }
                )
            } else {
                // These are toggled, not set, so a second call reverts them.
                showUnlock.value = !showUnlock.value
                showStore.value = !showStore.value
            }
        }
    }
}
