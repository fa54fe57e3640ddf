// Stand-in for Google Mobile Ads' rewarded ad (play-services-ads is not served at a usable version
// here). A load fails with "no fill" unless a test turned MobileAds.setTestAdsAvailable on; showing
// a loaded ad reports it shown, grants its reward at once, then reports the ad dismissed.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.noFill

class RewardItem(val amount: Int, val type: String)

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

class RewardedAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        // Amount and type are fixed in this stub; the real ad reports the reward set for its ad
        // unit.
        listener.onUserEarnedReward(RewardItem(1, "reward"))
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            if (MobileAds.adsAvailable) callback.onAdLoaded(RewardedAd()) else callback.onAdFailedToLoad(noFill)
        }
    }
}
