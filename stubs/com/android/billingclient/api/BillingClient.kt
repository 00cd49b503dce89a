// Stand-in for Play Billing (3.x shape); billing is a service that is not rebuilt here.
// It answers unpaid: it connects, supports subscriptions, owns no purchase and lists any
// requested product, and a billing flow ends USER_CANCELED. Only tests switch it to paid
// (paid = true): then a billing flow ends OK with a new, unacknowledged purchase of the product,
// which the account then owns.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

open class BillingClient(private val purchasesUpdatedListener: PurchasesUpdatedListener) {
    var isReady = false
        private set

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val FEATURE_NOT_SUPPORTED = -2
        const val OK = 0
        const val USER_CANCELED = 1
        const val ERROR = 6
    }

    object FeatureType {
        const val SUBSCRIPTIONS = "subscriptions"
    }

    object SkuType {
        const val SUBS = "subs"
    }

    class Builder {
        private var listener: PurchasesUpdatedListener? = null

        fun enablePendingPurchases() = this

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun build() = BillingClient(listener!!)
    }

    open fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    open fun endConnection() {
        isReady = false
    }

    open fun isFeatureSupported(feature: String) = result(
        if (feature == FeatureType.SUBSCRIPTIONS) BillingResponseCode.OK else BillingResponseCode.FEATURE_NOT_SUPPORTED
    )

    @Suppress("UNUSED_PARAMETER")
    open fun queryPurchases(skuType: String) = Purchase.PurchasesResult(result(BillingResponseCode.OK), ownedPurchases.toList())

    open fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK), params.skusList.map { SkuDetails(it) })
    }

    open fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val result = result(BillingResponseCode.OK)
        if (result.responseCode != BillingResponseCode.OK) return result
        if (!paid) {
            purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        } else {
            val purchase = Purchase(params.skuDetails.sku, "token-" + (ownedPurchases.size + 1))
            ownedPurchases.add(purchase)
            purchasesUpdatedListener.onPurchasesUpdated(result, listOf(purchase))
        }
        return result
    }

    open fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val purchase = ownedPurchases.find { it.purchaseToken == params.purchaseToken }
        purchase?.isAcknowledged = true
        listener.onAcknowledgePurchaseResponse(result(if (purchase != null) BillingResponseCode.OK else BillingResponseCode.ERROR))
    }

    /** A call on a client that is not connected fails, as on the real service. */
    private fun result(code: Int) = BillingResult(if (isReady) code else BillingResponseCode.SERVICE_DISCONNECTED)

    companion object {
        /** The store's answer to a billing flow. Only test code sets it. */
        @JvmField
        var paid = false

        /** The purchases the account owns. */
        @JvmField
        val ownedPurchases = ArrayList<Purchase>()

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}
