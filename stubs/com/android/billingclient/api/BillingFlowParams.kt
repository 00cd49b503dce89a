// Stand-in for Play Billing (3.x shape); billing is a service that is not rebuilt here.
package com.android.billingclient.api

class BillingFlowParams(val skuDetails: SkuDetails) {

    class Builder {
        private var skuDetails: SkuDetails? = null

        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }

        fun build() = BillingFlowParams(skuDetails!!)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
