package com.velridor.netanalyzer.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.velridor.netanalyzer.MainApplication
import com.velridor.netanalyzer.billing.BillingConstants
import com.velridor.netanalyzer.view.activity.PremiumActivity
import com.velridor.netanalyzer.view.activity.PremiumActivityMultiple

/**
 * Builds the intents of the screens the app routes to, inside and outside the app.
 */
object ScreenRouting {

    /**
     * The paywall: the several-products screen when more than one product is configured.
     */
    fun getPremiumScreenIntent(): Intent = Intent(
        MainApplication.applicationContext,
        if (BillingConstants.PRODUCTS_NUMBER > 1) PremiumActivityMultiple::class.java else PremiumActivity::class.java
    )

    fun getUrlIntent(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    fun getEmailIntent(address: String) = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))

    /**
     * The app's own page in the store.
     */
    fun getPlayStoreIntent(context: Context) =
        getUrlIntent("https://play.google.com/store/apps/details?id=${context.packageName}")
}
