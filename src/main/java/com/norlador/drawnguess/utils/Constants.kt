/*
 * Keeps the two store product ids in one list and hands that same list out under every alias, so
 * all of them always hold the same ids in the same order.
 */
package com.norlador.drawnguess.utils

object Constants {
    /** The store's product ids: the yearly unlock of all features and its free trial. */
    val subscriptionKeys = listOf("unlockallfeatures", "freetrial3days")

    // The same list under the names its callers use.
    val IN_APP_PRODUCT_ID = subscriptionKeys
    val premium_product_ids = subscriptionKeys
    val subscriptionIds = subscriptionKeys
    val productIds = subscriptionKeys
    val PRODUCT_IDS = subscriptionKeys
    val inAppProductIds = subscriptionKeys
    val words = subscriptionKeys
}
