// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served at a usable
// version here): the members that MainActivity and AdManager call. No ad network is reached: every
// load answers "no fill" unless a test's own call to MobileAds.setTestAdsAvailable(true) lets the
// loads succeed.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    internal var adsAvailable = false

    /**
     * Returns without doing anything, where the real SDK begins initializing its ad networks.
     */
    @JvmStatic
    fun initialize(context: Context) {}

    /** The stand-in's own switch, for tests only: loads succeed while it is on. */
    @JvmStatic
    fun setTestAdsAvailable(available: Boolean) {
        adsAvailable = available
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

internal val noFill = LoadAdError(3, "No fill.")

abstract class AdLoadCallback<T> {
    open fun onAdLoaded(ad: T) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: com.google.android.gms.ads.rewarded.RewardItem)
}
