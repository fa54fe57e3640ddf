/*
 * Runnable that fans one purchase result out to the service's subscription or purchase listeners;
 * notifyOnly selects the restored callbacks instead of the purchased ones, and the listener list
 * is read when the task runs, not when it is built.
 */
package com.app.miinapp

/**
 * kind picks the branch: 0 subscription listeners, 1 purchase listeners. target and payload must
 * match that branch or the casts throw.
 */
internal class ListenerDispatchTask(
    private val target: Any,
    private val kind: Int,
    private val payload: Any,
    private val notifyOnly: Boolean
) : Runnable {
    override fun run() {
        // Any kind other than 0 or 1 matches no branch, so the task does nothing.
        when (kind) {
            0 -> {
                val service = target as MiBillingService
                val info = payload as PurchaseInfo
                for (listener in service.subscriptionListeners) {
                    if (notifyOnly) listener.onSubscriptionRestored(info) else listener.onSubscriptionPurchased(info)
                }
            }
            1 -> {
                val service = target as MiBillingService
                val info = payload as PurchaseInfo
                for (listener in service.purchaseListeners) {
                    if (notifyOnly) listener.onProductRestored(info) else listener.onProductPurchased(info)
                }
            }
        }
    }
}
