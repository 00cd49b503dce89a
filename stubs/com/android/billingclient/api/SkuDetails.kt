// Stand-in for Play Billing (3.x shape); billing is a service that is not rebuilt here.
// The stand-in store lists every product at one price.
package com.android.billingclient.api

class SkuDetails(val sku: String, val price: String = "$4.99", val priceCurrencyCode: String = "USD")
