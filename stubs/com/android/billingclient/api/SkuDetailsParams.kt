// Stand-in for Play Billing (3.x shape); billing is a service that is not rebuilt here.
package com.android.billingclient.api

class SkuDetailsParams(val skusList: List<String>, val skuType: String) {

    class Builder {
        private var skusList: List<String> = emptyList()
        private var skuType = BillingClient.SkuType.SUBS

        fun setSkusList(skusList: List<String>) = apply { this.skusList = skusList }

        fun setType(type: String) = apply { skuType = type }

        fun build() = SkuDetailsParams(skusList, skuType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
