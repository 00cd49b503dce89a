// Stand-in for the AppsFlyer SDK's event parameter names (attribution is an ad service).
package com.appsflyer

object AFInAppEventParameterName {
    const val REVENUE = "af_revenue"
    const val CURRENCY = "af_currency"
}
