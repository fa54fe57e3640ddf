/*
 * Loads and shows Google Mobile Ads full-screen ads from one shared object. loadAd must run before
 * showRewardedAd, which otherwise fails at once, and showAdOnLoaded must run before showAd, which
 * otherwise does nothing. Each ad is taken out of its field when shown, so it shows once. The
 * reportingTo callback forwards show and dismiss events to MainActivity.
 */
package com.norlador.drawnguess.utils

import android.app.Activity
import android.content.Context
import com.norlador.drawnguess.MainActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Holds one rewarded ad, loaded ahead, and one interstitial ad, loaded on demand. Shown in
 * MainActivity, an ad calls the callbacks handed to its registerAdCallbacks.
 */
object AdManager {
    // The ad network's sample ad units.
    private const val REWARDED_AD_UNIT = "ca-app-pub-3940256099942544/5224354917"
    private const val INTERSTITIAL_AD_UNIT = "ca-app-pub-3940256099942544/1033173712"

    /**
     * Both are null until a load succeeds and again once the ad has been taken for showing.
     */
    private var rewardedAd: RewardedAd? = null
    private var interstitialAd: InterstitialAd? = null

    /** Loads the next rewarded ad. */
    fun loadAd(context: Context) {
        // A successful load replaces any ad not yet shown, and a failed one clears the rewarded
        // slot.
        RewardedAd.load(context, REWARDED_AD_UNIT, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                rewardedAd = ad
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                rewardedAd = null
            }
        })
    }

    /**
     * Shows the loaded rewarded ad: [onDidEarnReward] when the user earns the reward, [onFailure]
     * when no ad is ready, it fails to show, or it is closed without the reward.
     */
    fun showRewardedAd(activity: Activity, onDidEarnReward: () -> Unit, onFailure: () -> Unit) {
        val ad = rewardedAd ?: return onFailure()
        // Cleared before showing, so a second call while this ad is up gets onFailure instead of
        // the same ad.
        rewardedAd = null
        // The reward listener sets this flag and the dismiss callback reads it, so a dismissal
        // without a reward reports false and calls onFailure.
        var earned = false
        ad.fullScreenContentCallback = reportingTo(activity, onFailedToShow = onFailure) {
            (activity as? MainActivity)?.onAdResult?.invoke(earned)
            if (!earned) onFailure()
        }
        ad.show(activity) {
            earned = true
            onDidEarnReward()
        }
    }

    /** Loads an interstitial ad, then calls [onAdLoaded] (the ad waits for [showAd]) or [onAdFailed]. */
    fun showAdOnLoaded(context: Context, onAdLoaded: () -> Unit, onAdFailed: () -> Unit) {
        InterstitialAd.load(context, INTERSTITIAL_AD_UNIT, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                onAdLoaded()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                // A failed load leaves any earlier interstitial in place.
                onAdFailed()
            }
        })
    }

    /** Shows the interstitial ad that [showAdOnLoaded] loaded, once. */
    fun showAd(context: Context) {
        val ad = interstitialAd ?: return
        interstitialAd = null
        ad.fullScreenContentCallback = reportingTo(context)
        // The context must be an Activity, because the cast is unchecked.
        ad.show(context as Activity)
    }

    /**
     * Calls the callbacks handed to MainActivity's registerAdCallbacks as the ad shows and is
     * dismissed, then [onDismissed]; [onFailedToShow] when the ad can't show.
     */
    private fun reportingTo(context: Context, onFailedToShow: () -> Unit = {}, onDismissed: () -> Unit = {}): FullScreenContentCallback {
        // For any other context main is null, so the registered callbacks are skipped but
        // onDismissed and onFailedToShow still run.
        val main = context as? MainActivity
        return object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                main?.onAdShow?.invoke()
            }

            override fun onAdDismissedFullScreenContent() {
                main?.onAdHide?.invoke()
                onDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                // A failed show reports neither show nor hide to MainActivity.
                onFailedToShow()
            }
        }
    }
}
