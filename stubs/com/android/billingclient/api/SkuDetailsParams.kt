// Stand-in for Play Billing (3.x shape); billing is a service that is not rebuilt here.
// The stand-in store sells subscriptions alone, so the type asked for changes nothing.
package com.android.billingclient.api

class SkuDetailsParams(val skusList: List<String>) {

    class Builder {
        private var skusList: List<String> = emptyList()

        fun setSkusList(skusList: List<String>) = apply { this.skusList = skusList }

        @Suppress("UNUSED_PARAMETER")
        fun setType(type: String) = this

        fun build() = SkuDetailsParams(skusList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
