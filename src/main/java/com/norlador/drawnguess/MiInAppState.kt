/*
 * Wraps the MiInApp billing service as Compose-stable state that is handed to the navigation
 * graph. addSubscriptionListener attaches three listeners to the service: one for connection
 * results that updates subscribedState, one for one-time purchases that shows a toast on failure,
 * and one for subscriptions that calls back when the "unlockallfeatures" product is bought.
 * queryProducts passes an ownership check to the service, and its answer arrives through a
 * callback.
 */
package com.norlador.drawnguess

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.miinapp.BillingClientConnectionListener
import com.app.miinapp.MiInApp
import com.app.miinapp.PurchaseInfo
import com.app.miinapp.PurchaseServiceListener
import com.app.miinapp.SubscriptionServiceListener
import com.google.gson.Gson

@Stable
class MiInAppState(val miInApp: MiInApp, private val context: Context) {

    /**
     * Holds the billing client's connection status from onConnectionResult, not whether a
     * subscription is owned; composables reading it recompose when it changes.
     */
    val subscribedState = mutableStateOf(false)

    /**
     * Every call adds three new listeners without removing earlier ones, so calling it twice makes
     * each event reach two listeners and the callback run twice per purchase.
     */
    fun addSubscriptionListener(callback:(String)->Unit){
          miInApp.billingService().connectionListeners.add(object : BillingClientConnectionListener {
            override fun onConnectionResult(resultCode: Int, billingClientConnectionStatus: Boolean) {
                Log.d("Subscription", "This is the status: $billingClientConnectionStatus and response code is $resultCode")
                subscribedState.value = billingClientConnectionStatus
            }
        })
        miInApp.billingService().purchaseListeners.add(object : PurchaseServiceListener {
            override fun onProductPurchased(purchaseInfo: PurchaseInfo) {
                when (purchaseInfo.k) {
                    "base" -> {

                    }
                    "moderate" -> {

                    }
                    "quite" -> {

                    }
                    "plenty" -> {

                    }
                }
            }

            override fun onPricesUpdated(skuDetailList: Map<String?, Any?>) {}

            override fun onPurchaseFailed(purchaseInfo: PurchaseInfo) {
                // Uses the context given to the constructor, so the toast goes wherever that
                // context belongs.
                Toast.makeText(context, "Your purchase has been failed", Toast.LENGTH_SHORT).show()
            }

            override fun onProductRestored(purchaseInfo: PurchaseInfo) {}
        })
        miInApp.billingService().subscriptionListeners.add(object : SubscriptionServiceListener {
            override fun onSubscriptionPurchased(purchaseInfo: PurchaseInfo) {
                // Gson serializes the whole PurchaseInfo into the log line.
                Log.d("Subscription", "onSubscriptionPurchased " + Gson().toJson(purchaseInfo))
                val productEnum = purchaseInfo.k
                // Only "unlockallfeatures" reaches the callback; "freetrial3days" is just logged,
                // and any other product id is ignored.
                if (productEnum == "unlockallfeatures") {
                    callback(productEnum)
                    Log.d("Subscription", "onSubscriptionPurchased Yearly Subscription")
                } else if (productEnum == "freetrial3days") {
                    Log.d("Subscription", "onSubscriptionPurchased Free Trial")
                }
            }

            override fun onPricesUpdated(map: Map<String?, Any>) {
                Log.d("Subscription", "onPricesUpdated " + Gson().toJson(map))
            }

            override fun onSubscriptionRestored(purchaseInfo: PurchaseInfo) {
                Log.d("Subscription","onSubscriptionRestored " + Gson().toJson(purchaseInfo))
            }

            override fun onPurchaseFailed(purchaseInfo: PurchaseInfo) {
                Log.d("Subscription", "onPurchaseFailed " + Gson().toJson(purchaseInfo))

            }
        })
    }

    /**
     * Whether the user owns any of the products; the answer arrives through onIsInPackage, not as
     * a return value.
     */
    fun queryProducts(productID : List<String> , onIsInPackage: (Boolean) -> Unit){
        miInApp.billingService().d(productID, onIsInPackage)
    }

}
