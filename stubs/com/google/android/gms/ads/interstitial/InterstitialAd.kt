// Stand-in for Google Mobile Ads' interstitial ad (play-services-ads is not served at a usable
// version here). A load fails with "no fill" unless a test turned MobileAds.setTestAdsAvailable on;
// showing a loaded ad reports it shown, then dismissed.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.noFill

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()

class InterstitialAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            // The callback runs at once, inside load, where the real SDK answers later on the main
            // thread.
            if (MobileAds.adsAvailable) callback.onAdLoaded(InterstitialAd()) else callback.onAdFailedToLoad(noFill)
        }
    }
}
