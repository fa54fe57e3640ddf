/*
 * billingManager must be assigned before billingService() is called, or the lateinit read throws.
 */
package com.app.miinapp

/**
 * Entry point of the billing wrapper: holds the one billing manager the app builds at start.
 */
class MiInApp {
    lateinit var billingManager: MiBillingManager

    fun billingService(): MiBillingService = billingManager
}
