// Stand-in for Play Billing (3.x shape); billing is a service that is not rebuilt here.
package com.android.billingclient.api

class AcknowledgePurchaseParams(val purchaseToken: String) {

    class Builder {
        private var purchaseToken = ""

        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }

        fun build() = AcknowledgePurchaseParams(purchaseToken)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
