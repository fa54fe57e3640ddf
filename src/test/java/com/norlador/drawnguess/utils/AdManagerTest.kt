/*
 * Tests AdManager under Robolectric by switching the test-ad flag and recording which callbacks
 * run, in order, into a list. The first test shows that a rewarded ad pays out only after a load
 * that found an ad, and only once per load. The second test shows that ads shown in MainActivity
 * report to the callbacks registered on it.
 */
package com.norlador.drawnguess.utils

import android.app.Activity
import com.google.android.gms.ads.MobileAds
import com.norlador.drawnguess.DrawNGuessApp
import com.norlador.drawnguess.launchApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdManagerTest {
    /**
     * The flag is set through a static call, so it is reset after every test to keep one test's
     * ads from reaching the next.
     */
    @After
    fun noAds() = MobileAds.setTestAdsAvailable(false)

    @Test
    fun rewardedAdRewardsOnlyWhenOneWasLoaded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<String>()

        // With the flag still false, this load finds no ad, so the show below must take the
        // failure callback.
        AdManager.loadAd(activity)
        AdManager.showRewardedAd(activity, { results += "reward" }, { results += "failure" })

        MobileAds.setTestAdsAvailable(true)
        AdManager.loadAd(activity)
        AdManager.showRewardedAd(activity, { results += "reward" }, { results += "failure" })
        // The shown ad is used up.
        AdManager.showRewardedAd(activity, { results += "reward" }, { results += "failure" })

        // The order matters: failure before any ad, reward for the loaded ad, and failure again
        // once that ad is spent.
        assertEquals(listOf("failure", "reward", "failure"), results)
    }

    @Test
    @Config(application = DrawNGuessApp::class)
    fun adsShownInMainActivityCallTheCallbacksItWasHanded() {
        val activity = launchApp().get()
        val calls = mutableListOf<String>()
        // Only the rewarded ad reports a result, as "result true"; the ad shown through
        // showAdOnLoaded adds just a second show and hide pair.
        activity.registerAdCallbacks({ calls += "show" }, { calls += "hide" }, { calls += "result $it" })

        MobileAds.setTestAdsAvailable(true)
        AdManager.loadAd(activity)
        AdManager.showRewardedAd(activity, {}, {})
        AdManager.showAdOnLoaded(activity, { AdManager.showAd(activity) }, {})

        assertEquals(listOf("show", "hide", "result true", "show", "hide"), calls)
    }
}
