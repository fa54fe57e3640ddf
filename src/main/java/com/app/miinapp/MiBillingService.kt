/*
 * Holds the three listener lists that callers add to and MiBillingManager reads when posting
 * results; d is implemented there by querying both purchase types.
 */
package com.app.miinapp

/**
 * The listeners the wrapper reports to, and the ownership check the screens ask.
 */
abstract class MiBillingService {
    val purchaseListeners = mutableListOf<PurchaseServiceListener>()
    val subscriptionListeners = mutableListOf<SubscriptionServiceListener>()
    val connectionListeners = mutableListOf<BillingClientConnectionListener>()

    private var licenseKey = ""

    fun setLicenseKey(key: String) {
        licenseKey = key
    }

    /** Answers whether the user owns any of [ids], as the store reports it. */
    abstract fun d(ids: List<String>, callback: (Boolean) -> Unit)
}
