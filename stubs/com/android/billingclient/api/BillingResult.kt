// Stand-in for Play Billing (3.x shape); billing is a service that is not rebuilt here.
package com.android.billingclient.api

class BillingResult(val responseCode: Int)
