/*
 * Drives MiInAppState and the activity's billing manager with no store behind them. Every check
 * answers false, and of the purchases fed in, only the unlockallfeatures id reaches the
 * subscription listener.
 */
package com.norlador.drawnguess

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.norlador.drawnguess.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MiInAppStateTest {
    @Test
    fun withoutAStoreEveryCheckAnswersUnpaid() {
        val activity = launchApp().get()
        val state = MiInAppState(activity.miInApp, activity)
        state.addSubscriptionListener {}
        val answers = mutableListOf<Boolean>()
        // This query and the restore below give three answers between them; the test expects
        // exactly three, all false.
        state.queryProducts(Constants.IN_APP_PRODUCT_ID) { answers += it }
        activity.miInApp.billingManager.restorePurchases { answers += it }
        settle(5)
        assertEquals(listOf(false, false, false), answers)
        // The gate the screens read (e.g. more players) stays shut.
        assertFalse(state.subscribedState.value)
    }

    @Test
    fun onlyTheUnlockSubscriptionReachesTheCaller() {
        val activity = launchApp().get()
        val bought = mutableListOf<String>()
        MiInAppState(activity.miInApp, activity).addSubscriptionListener { bought += it }
        // Each purchase is built from JSON with purchaseState 0 and acknowledged true, and with an
        // empty signature.
        val purchases = listOf("freetrial3days", "unlockallfeatures").map {
            Purchase("""{"productId":"$it","purchaseState":0,"purchaseToken":"t-$it","acknowledged":true}""", "")
        }
        val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
        // Calls the billing listener directly with an OK result, as the store would after a
        // purchase.
        activity.miInApp.billingManager.onPurchasesUpdated(ok, purchases)
        settle(5)
        // Both ids are in Constants, yet only the unlock reaches the listener, and only once.
        assertEquals(listOf("unlockallfeatures"), bought)
    }
}
