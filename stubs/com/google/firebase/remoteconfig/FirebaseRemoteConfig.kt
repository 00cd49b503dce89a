// Stand-in for Firebase Remote Config (not served here). There is no config server: the defaults
// map given to setDefaultsAsync is the active config, and an absent key reads as "".
package com.google.firebase.remoteconfig

import android.content.Context
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val values = HashMap<String, String>()

    /** Nothing is fetched here, so the fetch interval has nothing to pace. */
    @Suppress("UNUSED_PARAMETER")
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {
    }

    /**
     * Reads a defaults map (entry elements holding a key and a value) from the app's resources,
     * reaching the app without a Context being handed in, as the real library does.
     */
    fun setDefaultsAsync(resourceId: Int) {
        val context = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Context
        val parser = context.resources.getXml(resourceId)
        var tag: String? = null
        var key = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = null
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> values[key] = parser.text.trim()
                }
            }
        }
        parser.close()
    }

    /** No server answers here, so the defaults stay the active values. */
    fun fetchAndActivate() {
    }

    fun getString(key: String): String = values[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
