/*
 * Runnable that passes one response code and connected flag to each connection listener of the
 * service when run.
 */
package com.app.miinapp

internal class ConnectionStateNotifier(
    private val service: MiBillingService,
    private val connected: Boolean,
    private val responseCode: Int
) : Runnable {
    override fun run() {
        for (listener in service.connectionListeners) {
            listener.onConnectionResult(responseCode, connected)
        }
    }
}
