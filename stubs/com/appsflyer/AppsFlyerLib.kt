// Stand-in for the AppsFlyer SDK (attribution is an ad service, whose server no run here may
// reach). The attribution answer comes on the main looper a little after startTracking, as a
// network answer would: conversion data with af_status and af_sub1 from the system properties
// appsflyer.af_status and appsflyer.af_sub1 when af_status is set, else a failure (the service
// is unreachable). Tracked events are logged.
package com.appsflyer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

class AppsFlyerLib private constructor() {
    private var conversionListener: AppsFlyerConversionListener? = null

    @Suppress("UNUSED_PARAMETER")
    fun init(key: String, conversionListener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.conversionListener = conversionListener
        return this
    }

    @Suppress("UNUSED_PARAMETER")
    fun startTracking(context: Context) {
        val listener = conversionListener ?: return
        Handler(Looper.getMainLooper()).postDelayed({
            val status = System.getProperty("appsflyer.af_status")
            if (status == null) {
                listener.onConversionDataFail("attribution service unreachable")
            } else {
                val data = mutableMapOf<String, Any>("af_status" to status)
                System.getProperty("appsflyer.af_sub1")?.let { data["af_sub1"] = it }
                listener.onConversionDataSuccess(data)
            }
        }, ANSWER_DELAY_MS)
    }

    @Suppress("UNUSED_PARAMETER")
    fun trackEvent(context: Context, eventName: String, eventValues: Map<String, Any>?) {
        Log.i(TAG, "$eventName $eventValues")
    }

    companion object {
        const val TAG = "AppsFlyer"
        private const val ANSWER_DELAY_MS = 1000L
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
