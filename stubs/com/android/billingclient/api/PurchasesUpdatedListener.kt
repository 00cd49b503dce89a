// Stand-in for Play Billing (3.x shape); billing is a service that is not rebuilt here.
package com.android.billingclient.api

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}
