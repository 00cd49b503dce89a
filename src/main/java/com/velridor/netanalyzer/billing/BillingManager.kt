package com.velridor.netanalyzer.billing

import android.app.Activity
import android.util.ArrayMap
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib

class BillingManager(private val activity: Activity) : PurchasesUpdatedListener {
    private var billingClient: BillingClient = BillingClient.newBuilder(activity).enablePendingPurchases()
        .setListener(this).build()

    // initially this is false but after checking subscription status if there is active purchase
    // or incoming purchase its get enabled
    private var isItemPurchased = false
    private var isServiceConnected = false
    private var currentProduct = ""
    private var productsList: List<SkuDetails> = mutableListOf()
    private lateinit var purchaseSuccessListener: PurchaseSuccessListener

    // currently no response is being handled
    private val acknowledgePurchaseResponseListener = AcknowledgePurchaseResponseListener { }

    /**
     * this listener is invoked when new purchase(s) are received during an active connection or a new purchase is made
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchaseList: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && isUpgraded(
                purchaseList
            )
        ) {
            // premium product item was bought
            isItemPurchased = true
            purchaseSuccessListener.onPurchaseSuccess(true)
        } else {
            purchaseSuccessListener.onPurchaseSuccess(false)
        }
    }


    /**
     * starts a connection with the google play billing service
     */
    private fun startServiceConnection(executeOnSuccess: Runnable) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    isServiceConnected = true
                    executeOnSuccess.run()
                }
            }

            override fun onBillingServiceDisconnected() {
                isServiceConnected = false
            }
        })
    }

    /**
     * this function checks if connection is already established.
     * if connection is established then executeOnSuccess is executed
     * otherwise a connection is established and after that executeOnSuccess is run
     */
    private fun executeServiceRequest(runnable: Runnable) {
        if (isServiceConnected) {
            runnable.run()
        } else {
            startServiceConnection(runnable)
        }
    }

    private fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // if item is purchased and not acknowledged
            if (!purchase.isAcknowledged) {
                // Acknowledge the purchase if it hasn't already been acknowledged.
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken).build()
                billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams,
                    acknowledgePurchaseResponseListener
                )
            }
        }
    }

    fun checkPurchaseStatus(purchaseStatusListener: PurchaseStatusListener) {
        executeServiceRequest(object : Runnable {
            override fun run() {
                // this function executes some sort of request which requires connection

                val billingResultCheckSupport: BillingResult =
                    billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
                if (billingResultCheckSupport.responseCode != BillingClient.BillingResponseCode.OK) {
                    // the device does not support subscription services
                    isItemPurchased = false
                    purchaseStatusListener.onResult(false)
                    return
                }

                val result = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    // something went wrong
                    isItemPurchased = false
                    // nothing to acknowledge
                    purchaseStatusListener.onResult(false)
                    return
                }

                isItemPurchased = isUpgraded(result.purchasesList)
                purchaseStatusListener.onResult(isItemPurchased)
            }
        })
    }

    fun purchaseProduct(productId: String, purchaseSuccessListener: PurchaseSuccessListener) {
        currentProduct = productId
        this.purchaseSuccessListener = purchaseSuccessListener

        val skuList: MutableList<String> = ArrayList()

        executeServiceRequest(object : Runnable {
            override fun run() {
                skuList.add(currentProduct)
                val params = SkuDetailsParams.newBuilder()
                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)

                billingClient.querySkuDetailsAsync(params.build(),
                    object : SkuDetailsResponseListener {
                        override fun onSkuDetailsResponse(
                            billingResult: BillingResult,
                            skuDetailsList: List<SkuDetails>?
                        ) {
                            // Process the result.
                            productsList = skuDetailsList!!
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                                skuDetailsList.size > 0
                            ) {
                                val flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetailsList[0])
                                    .build()
                                billingClient.launchBillingFlow(activity, flowParams)
                            }
                        }
                    })
            }
        })
    }

    // acknowledges the first of the purchases and checks if it is an item that grants premium functionality
    private fun isUpgraded(purchases: List<Purchase>?): Boolean {
        for (purchase in purchases!!) {
            acknowledgePurchase(purchase)
            return purchase.sku == BillingConstants.SUBSCRIPTION_WEEKLY.first || purchase.sku == BillingConstants.SUBSCRIPTION_MONTHLY.first || purchase.sku == BillingConstants.SUBSCRIPTION_YEARLY.first
        }
        return false
    }

    fun destroy() {
        if (billingClient.isReady)
            billingClient.endConnection()
    }

    fun isPremiumPurchased() = isItemPurchased

    fun trackPurchaseEvent() {
        val eventValue: MutableMap<String, Any> = ArrayMap()
        eventValue[AFInAppEventParameterName.REVENUE] = productsList[0].price
        eventValue[AFInAppEventParameterName.CURRENCY] = productsList[0].priceCurrencyCode
        AppsFlyerLib.getInstance().trackEvent(activity, AFInAppEventType.SUBSCRIBE, eventValue)
    }

    interface PurchaseSuccessListener {
        fun onPurchaseSuccess(isSuccessful: Boolean)
    }

    interface PurchaseStatusListener {
        fun onResult(isPurchased: Boolean)
    }
}
