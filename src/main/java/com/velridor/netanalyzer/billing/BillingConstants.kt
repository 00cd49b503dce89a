/*
 * Holds subscription product settings read from Firebase Remote Config when the object is first
 * accessed. The productTypes JSON is parsed into SubscriptionElement items, which fill the weekly,
 * monthly and yearly id/price pairs and fix PRODUCTS_NUMBER. The other strings are read once at
 * that same moment. All values reflect what Remote Config has active at first access, or its
 * defaults, and are not refreshed afterwards.
 */
package com.velridor.netanalyzer.billing

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.velridor.netanalyzer.model.SubscriptionElement

object BillingConstants {
    private val gson = GsonBuilder().create()

    const val PRODUCT_TYPE = "subs"

    private var subscriptionSKUList = arrayListOf<SubscriptionElement>()

    /**
     * Each pair stays (null, null) unless some element in productTypes has the matching type.
     */
    var SUBSCRIPTION_WEEKLY: Pair<String?, String?> = Pair(null, null)
    var SUBSCRIPTION_MONTHLY: Pair<String?, String?> = Pair(null, null)
    var SUBSCRIPTION_YEARLY: Pair<String?, String?> = Pair(null, null)

    /**
     * Read once during object initialisation, so later Remote Config activations do not change it.
     */
    val SUBSCRIPTION_FREE_TRIAL =
        Firebase.remoteConfig.getString("subscriptionFreeTrial")
    val BUY_VIEW_DOMAIN = Firebase.remoteConfig.getString("webViewBuyViewUrl")
    val BUY_VIEW_PRODUCT_TYPE = Firebase.remoteConfig.getString("webViewBuyViewProductType")

    val PRODUCTS_NUMBER: Int

    init {
        val rawData = Firebase.remoteConfig.getString("productTypes")
        // Malformed JSON makes Gson throw here, and that failure surfaces as an error in
        // initialising the whole object.
        subscriptionSKUList = gson.fromJson(rawData)
        setBillingConstants()

        // Counts every parsed element, including ones whose type matches none of the three
        // periods, so with weekly, monthly and one unknown type it is 3.
        PRODUCTS_NUMBER = subscriptionSKUList.size
    }

    // The first configured product is treated as the single product
    fun getSingleProduct() = Pair(subscriptionSKUList[0].productId, subscriptionSKUList[0].productPrice)

    private fun setBillingConstants() {
        for (elem in subscriptionSKUList) {
            // Unrecognised types are skipped. If two elements share a type, the later one
            // overwrites the earlier pair.
            when (elem.productType) {
                "typeWeekly" -> SUBSCRIPTION_WEEKLY = Pair(elem.productId, elem.productPrice)
                "typeMonthly" -> SUBSCRIPTION_MONTHLY = Pair(elem.productId, elem.productPrice)
                "typeYearly" -> SUBSCRIPTION_YEARLY = Pair(elem.productId, elem.productPrice)
            }
        }
    }

    /*** Gson Extension function ***/
    /**
     *  This Gson Extension Function takes json string in parameter as [json] and parses it into [T] by using TypeToken.
     *  Example : Gson().fromJson<List<SubscriptionElement>>(json)
     *
     */

    private inline fun <reified T> Gson.fromJson(json: String): T =
        this.fromJson(json, object : TypeToken<T>() {}.type)
}
