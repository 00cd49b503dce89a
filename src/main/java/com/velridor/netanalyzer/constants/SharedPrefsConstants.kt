/*
 * Names the shared preferences file and the keys for the premium-status and first-time-user flags
 * stored in it.
 */
package com.velridor.netanalyzer.constants

class SharedPrefsConstants{
    companion object {
        // general app settings
        const val APP_SETTINGS_FILE = "APP_SETTINGS"
        const val APP_SETTINGS_IS_PREMIUM_PURCHASED = "IS_PREMIUM"
        const val APP_SETTINGS_IS_FIRST_TIME_USER = "FIRST_TIME_USER"
    }
}
