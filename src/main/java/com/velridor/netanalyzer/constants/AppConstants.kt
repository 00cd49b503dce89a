/*
 * Holds app-wide constants: remote-config link strings, intent extra keys and activity request
 * codes.
 */
package com.velridor.netanalyzer.constants

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

class AppConstants {
    companion object{
        /**
         * Each link is read once when the companion object initializes, so config values activated
         * afterward are not picked up.
         */
        val ABOUT_US_LINK = Firebase.remoteConfig.getString("linkAboutUs")
        val TERMS_OF_USE_LINK = Firebase.remoteConfig.getString("linkTermsOfUse")
        val PRIVACY_POLICY_LINK = Firebase.remoteConfig.getString("linkPrivacyPolicy")
        val CONTACT_US_LINK = Firebase.remoteConfig.getString("linkContactUsEmail")
        const val FROM_MAIN_ACTIVITY_KEY = "FROM_MAIN"
        const val PREMIUM_FOR_RESULT_KEY = "PREMIUM_FOR_RESULT"
        const val FROM_SETTINGS_REQUEST_CODE = 200
        const val FROM_MAIN_PREMIUM_REQUEST_CODE = 201
    }
}
