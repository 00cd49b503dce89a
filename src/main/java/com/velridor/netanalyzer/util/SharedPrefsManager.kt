package com.velridor.netanalyzer.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Class manage operations with Shared Preferences.
 */
object SharedPrefsManager {

    private var editor: SharedPreferences.Editor? = null

    /**
     * Intended to provide access to SharedPreferences
     *
     * @param context context
     * @return returns the access to SharedPreferences
     */
    private fun getInstance(context: Context): SharedPreferences {
        return context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE)
    }

    /**
     * Intended to get the stored isPurchased value
     *
     * @param context context
     * @return returns the stored isPurchased value (false if not set)
     */
    fun isPremiumPurchased(context: Context): Boolean {
        return getInstance(context).getBoolean("IS_PREMIUM", false)
    }

    /**
     * Method for changing the value of isPurchased after making a purchase
     *
     * @param context  context
     * @param newValue new value
     */
    fun setIsPurchased(context: Context, newValue: Boolean) {
        RxEventBus.publish(newValue)
        val prefs = getInstance(context)
        val editor = prefs.edit()
        editor.putBoolean("IS_PREMIUM", newValue)
        editor.apply()
        SharedPrefsManager.editor = editor
    }
}
