// Stand-in for the AppsFlyer SDK's conversion listener (attribution is an ad service).
package com.appsflyer

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?)
    fun onConversionDataFail(error: String?)
    fun onAppOpenAttribution(conversionData: MutableMap<String, String>?)
    fun onAttributionFailure(error: String?)
}
