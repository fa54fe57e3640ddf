/*
 * Connects to Play Billing when initialized is set, loads the subscription offers, starts purchase
 * flows and turns the store's answers into listener calls posted on the main looper. A successful
 * connection fills productDetails, which launchPurchaseFlow needs, so a purchase can only start
 * after that answer. Flow results arrive in onPurchasesUpdated. Ownership checks go through
 * queryPurchases, which answers once per product type.
 */
package com.app.miinapp

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * The billing wrapper over Play Billing. Ownership always comes from the store's own purchase
 * list: where no store answers (no Play Store, as under Robolectric), nothing is owned. The game
 * sells subscriptions only, so the in-app lists it is built with are not queried for offers.
 */
class MiBillingManager(
    context: Context,
    nonConsumableKeys: List<String>,
    consumableKeys: List<String>,
    private val subscriptionKeys: List<String>,
    list: List<String>,
) : MiBillingService(), PurchasesUpdatedListener {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Registers this manager as the PurchasesUpdatedListener, so every flow's result reaches
     * onPurchasesUpdated; pending one-time purchases are allowed, but only PURCHASED ones are
     * reported below.
     */
    private val client = BillingClient.newBuilder(context).setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
    /**
     * launchPurchaseFlow reads its entry here, so no flow starts for an id the store has not
     * described.
     */
    private val productDetails = mutableMapOf<String, ProductDetails>()
    /**
     * Names a failed flow result, which carries no product. Before any launch it is empty, and a
     * failure then goes to the purchase listeners.
     */
    private var lastProductId = ""

    /** The subscription offers by product id, filled once the store answers. */
    val productDetailsMap = mutableMapOf<String, List<ProductOffer>>()
    val subscriptionMap get() = productDetailsMap.filterKeys { it in subscriptionKeys }

    /** Setting it true connects to the store. */
    var initialized = false
        set(value) {
            field = value
            // Each set to true starts a new connection attempt; setting false only stores the
            // flag.
            if (value) client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    val connected = result.responseCode == BillingResponseCode.OK
                    // The outcome goes to ConnectionStateNotifier whether or not setup succeeded;
                    // offers are queried only when the code is OK.
                    mainHandler.post(ConnectionStateNotifier(this@MiBillingManager, connected, result.responseCode))
                    if (connected) querySubscriptionDetails()
                }

                override fun onBillingServiceDisconnected() {}
            })
        }

    private fun querySubscriptionDetails() {
        if (subscriptionKeys.isEmpty()) return
        val products = subscriptionKeys.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(ProductType.SUBS).build()
        }
        // The result code is not checked; whatever details arrive are stored, replacing earlier
        // ones for the same id.
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { _, details ->
            details.forEach { product ->
                productDetails[product.productId] = product
                productDetailsMap[product.productId] = product.subscriptionOfferDetails.orEmpty().map {
                    // The price shown is the last pricing phase's. For a plan with a free trial
                    // followed by a monthly price, that is the monthly price.
                    ProductOffer(product.productId, it.basePlanId, it.pricingPhases.pricingPhaseList.last().formattedPrice, it.offerToken)
                }
            }
        }
    }

    fun launchPurchaseFlow(activity: Activity, productId: String, offerToken: String) {
        val details = productDetails[productId] ?: return
        lastProductId = productId
        val params = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(details).setOfferToken(offerToken).build()
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build())
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Any code other than OK, user cancellation included, is reported as a failure of
        // lastProductId.
        if (result.responseCode != BillingResponseCode.OK) {
            val info = PurchaseInfo(lastProductId)
            mainHandler.post {
                if (lastProductId in subscriptionKeys) subscriptionListeners.forEach { it.onPurchaseFailed(info) }
                else purchaseListeners.forEach { it.onPurchaseFailed(info) }
            }
            return
        }
        purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.forEach { purchase ->
            if (!purchase.isAcknowledged) {
                // Play Billing requires new purchases to be acknowledged. The acknowledgement's
                // result is not awaited, so the purchase is dispatched at once.
                client.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                ) {}
            }
            dispatch(purchase, restored = false)
        }
    }

    /**
     * Posts one ListenerDispatchTask per product of the purchase, with 0 for a subscription id and
     * 1 for any other.
     */
    private fun dispatch(purchase: Purchase, restored: Boolean) = purchase.products.forEach {
        mainHandler.post(ListenerDispatchTask(this, if (it in subscriptionKeys) 0 else 1, PurchaseInfo(it), restored))
    }

    /** Calls back once per product type (in-app and subscriptions) with the store's bought purchases. */
    private fun queryPurchases(callback: (List<Purchase>) -> Unit) {
        // Two independent queries: the callback runs twice, once per type, in whichever order the
        // store answers.
        for (type in listOf(ProductType.INAPP, ProductType.SUBS)) {
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { _, purchases ->
                callback(purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED })
            }
        }
    }

    /** Reports each owned product as restored; [callback] answers, per product type, whether any was. */
    fun restorePurchases(callback: (Boolean) -> Unit) = queryPurchases { owned ->
        owned.forEach { dispatch(it, restored = true) }
        // Called per type, so a caller gets two answers, e.g. false for in-app and then true for
        // subscriptions.
        callback(owned.isNotEmpty())
    }

    /** Answers, per product type, whether the user owns anything of it. */
    fun fetchStatus(callback: (Boolean) -> Unit) = queryPurchases { owned -> callback(owned.isNotEmpty()) }

    override fun d(ids: List<String>, callback: (Boolean) -> Unit) {
        val owned = mutableListOf<String>()
        var answers = 0
        queryPurchases { purchases ->
            owned += purchases.flatMap { it.products }
            // E.g. ids ["a"]: the in-app answer owns nothing and the subscription answer owns "a".
            // Only the second answer calls back, and it passes true.
            if (++answers == 2) callback(owned.any { it in ids })
        }
    }
}
