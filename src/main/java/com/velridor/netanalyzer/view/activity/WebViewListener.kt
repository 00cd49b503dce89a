/*
 * Starts a purchase of the buy-view product whenever the hosted page tries to navigate. On success
 * it stores the purchase, tracks it and publishes a string on the event bus for listeners
 * elsewhere. purchaseProduct carries the JavascriptInterface annotation, which exposes it to page
 * script only on an instance registered with addJavascriptInterface.
 */
package com.velridor.netanalyzer.view.activity

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velridor.netanalyzer.billing.BillingConstants
import com.velridor.netanalyzer.billing.BillingManager
import com.velridor.netanalyzer.util.RxEventBus
import com.velridor.netanalyzer.util.SharedPrefsManager

class WebViewListener(val context: Context, private val billingManager: BillingManager) :
    WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        view?.run {
            purchaseProduct()
            addJavascriptInterface(Unit, "buySubscription();")
        }
        // Returning true keeps the WebView from loading the requested URL, so the page never
        // navigates away.
        return true
    }

    @JavascriptInterface
    fun purchaseProduct() {
        billingManager.purchaseProduct(
            BillingConstants.BUY_VIEW_PRODUCT_TYPE,
            object : BillingManager.PurchaseSuccessListener {
                override fun onPurchaseSuccess(isSuccessful: Boolean) {
                    if (isSuccessful) {
                        SharedPrefsManager.setIsPurchased(context, isSuccessful)
                        billingManager.trackPurchaseEvent()
                        RxEventBus.publish("isSuccessful")
                    }
                }
            })
    }
}
