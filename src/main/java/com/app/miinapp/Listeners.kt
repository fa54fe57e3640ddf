/*
 * Callback contracts the billing wrapper reports through, and the plain values it passes along:
 * the id of a bought product and one buyable subscription offer. MiBillingManager posts these
 * calls on the main looper.
 */
package com.app.miinapp

interface BillingClientConnectionListener {
    fun onConnectionResult(resultCode: Int, billingClientConnectionStatus: Boolean)
}

interface PurchaseServiceListener {
    fun onProductPurchased(purchaseInfo: PurchaseInfo)
    fun onPricesUpdated(skuDetailList: Map<String?, Any?>)
    fun onPurchaseFailed(purchaseInfo: PurchaseInfo)
    fun onProductRestored(purchaseInfo: PurchaseInfo)
}

interface SubscriptionServiceListener {
    fun onSubscriptionPurchased(purchaseInfo: PurchaseInfo)
    fun onPricesUpdated(map: Map<String?, Any>)
    fun onSubscriptionRestored(purchaseInfo: PurchaseInfo)
    fun onPurchaseFailed(purchaseInfo: PurchaseInfo)
}

/** A product the store reports as bought; k is its product id. */
data class PurchaseInfo(val k: String)

/** One offer of a product as the unlock sheet shows and buys it. */
data class ProductOffer(val productId: String?, val planId: String, val formattedPrice: String, val offerToken: String)
