/*
 * Exercises the paywall screens under Robolectric: what the buy, continue-free and policy buttons
 * do on PremiumActivity depending on whether billing succeeds and whether the screen came from the
 * splash route or was opened for a result from MainActivity; how a product without an id or
 * several configured products change behaviour; and how the web paywall builds its URL and buys on
 * navigation. BillingClient.paid decides whether a purchase goes through, and reset clears it, the
 * owned purchases and the attribution properties after each test.
 */
package com.velridor.netanalyzer

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.android.billingclient.api.BillingClient
import com.google.gson.Gson
import com.velridor.netanalyzer.billing.BillingConstants
import com.velridor.netanalyzer.model.SubscriptionElement
import com.velridor.netanalyzer.util.RxEventBus
import com.velridor.netanalyzer.view.activity.BuyViewActivity
import com.velridor.netanalyzer.view.activity.MainActivity
import com.velridor.netanalyzer.view.activity.PremiumActivityMultiple
import com.velridor.netanalyzer.view.activity.WebViewListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import sun.misc.Unsafe

@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("APP_SETTINGS", 0)

    @After
    fun reset() {
        System.clearProperty("appsflyer.af_status")
        System.clearProperty("appsflyer.af_sub1")
        BillingClient.paid = false
        BillingClient.ownedPurchases.clear()
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Takes the next started intent off the queue and returns its class name, or null when nothing
     * was started.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity?.component?.className

    /** The paywall as MainActivity's premium button opens it, for a result. */
    private fun premiumFromMain(): Activity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.premium_button)
        // start runs the intent MainActivity fired, giving the paywall in its for-result form.
        return StartApp.start(shadowOf(main).nextStartedActivity)!!
    }

    @Test
    fun buyWhileUnpaidStoresNotPremiumAndStays() {
        val premium = StartApp.launch()

        premium.click(R.id.buy_button)

        // The default of true means this passes only if false was actually written.
        assertFalse(prefs.getBoolean("IS_PREMIUM", true))
        assertFalse(premium.isFinishing)
        assertNull(premium.started())
    }

    @Test
    fun buyWhilePaidFromSplashStoresPremiumTracksAndOpensMain() {
        BillingClient.paid = true
        val premium = StartApp.launch()

        premium.click(R.id.buy_button)

        assertTrue(prefs.getBoolean("IS_PREMIUM", false))
        assertTrue(BillingClient.ownedPurchases.single().isAcknowledged)
        // Exactly one AppsFlyer log entry is expected: an af_subscribe event carrying revenue and
        // currency.
        val event = ShadowLog.getLogsForTag("AppsFlyer").single().msg
        assertTrue(event, event.startsWith("af_subscribe") && "af_revenue=\$4.99" in event && "af_currency=USD" in event)
        assertEquals(MainActivity::class.java.name, premium.started())
        assertTrue(premium.isFinishing)
    }

    @Test
    fun buyWhilePaidForResultReturnsOkAndFinishes() {
        BillingClient.paid = true
        val premium = premiumFromMain()

        premium.click(R.id.buy_button)

        // Opened for a result, the paywall reports success to MainActivity instead of starting it.
        assertEquals(Activity.RESULT_OK, shadowOf(premium).resultCode)
        assertTrue(shadowOf(premium).resultIntent.getBooleanExtra("PREMIUM_FOR_RESULT", false))
        assertNull(premium.started())
        assertTrue(premium.isFinishing)
    }

    @Test
    fun continueFreeOpensMainOnlyWhenNotOpenedForResult() {
        val fromSplash = StartApp.launch()
        fromSplash.click(R.id.continue_free_button)
        assertEquals(MainActivity::class.java.name, fromSplash.started())
        assertFalse(prefs.getBoolean("IS_PREMIUM", true))
        assertTrue(fromSplash.isFinishing)

        // Continue free on the for-result paywall just finishes it without starting anything.
        val fromMain = premiumFromMain()
        fromMain.click(R.id.continue_free_button)
        assertNull(fromMain.started())
        assertTrue(fromMain.isFinishing)
    }

    @Test
    fun policyButtonsOpenConfiguredLinks() {
        val premium = StartApp.launch()

        premium.click(R.id.privacy_policy_button)
        val privacy = shadowOf(premium).nextStartedActivity
        premium.click(R.id.terms_of_use_button)
        val terms = shadowOf(premium).nextStartedActivity

        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals("https://example.com/privacy", privacy.dataString)
        assertEquals("https://example.com/terms", terms.dataString)
    }

    @Test
    fun buyDoesNothingWithoutConfiguredProductId() {
        val premium = StartApp.launch()
        // The private static product list is swapped for one entry that has a type but no product
        // id, and put back in finally so other tests see the configured list.
        val products = BillingConstants::class.java.getDeclaredField("subscriptionSKUList").apply { isAccessible = true }
        val configured = products.get(null)
        products.set(null, arrayListOf(Gson().fromJson("{\"productType\":\"typeWeekly\"}", SubscriptionElement::class.java)))
        try {
            premium.click(R.id.buy_button)
        } finally {
            products.set(null, configured)
        }

        // Unlike the unpaid case, where false is stored, nothing is written at all.
        assertFalse(prefs.contains("IS_PREMIUM"))
    }

    @Test
    fun severalConfiguredProductsRouteToMultipleProductsScreen() {
        BillingConstants.PRODUCTS_NUMBER // initialised from the config, then set as if it listed two
        // Reading the field above makes the class initialise first, so its initialiser cannot
        // later overwrite the value written here.
        val count = BillingConstants::class.java.getDeclaredField("PRODUCTS_NUMBER")
        // Unsafe writes the static field directly through its base and offset; the value 2 makes
        // getPremiumScreenIntent pick PremiumActivityMultiple, since it checks for more than one
        // product.
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        unsafe.putInt(unsafe.staticFieldBase(count), unsafe.staticFieldOffset(count), 2)
        try {
            val screen = StartApp.launch()
            assertTrue(screen is PremiumActivityMultiple)
            assertEquals(listOf("Choose your plan"), StartApp.texts(screen.window.decorView))
        } finally {
            unsafe.putInt(unsafe.staticFieldBase(count), unsafe.staticFieldOffset(count), 1)
        }
    }

    @Test
    fun webPaywallLoadsTemplateUrlAndBuysOnNavigation() {
        // Non-organic attribution sends the start to BuyViewActivity, and af_sub1 becomes the
        // adset parameter of the loaded URL.
        System.setProperty("appsflyer.af_status", "Non-organic")
        System.setProperty("appsflyer.af_sub1", "spring_sale")
        BillingClient.paid = true
        val buyView = StartApp.launch()
        val webView = buyView.findViewById<WebView>(R.id.web_view)

        Robolectric.buildActivity(BuyViewActivity::class.java, buyView.intent).setup().destroy()
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals("https://example.com/buy?organic=false&adset=spring_sale&lang=en", shadowOf(webView).lastLoadedUrl)
        // Overriding navigation, even for a null request, returns true, and with billing paid it
        // triggers the purchase.
        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, null as WebResourceRequest?))

        assertTrue(prefs.getBoolean("IS_PREMIUM", false))
        // The web flow buys the netanalyzer_weekly product and logs a single AppsFlyer event.
        assertEquals("netanalyzer_weekly", BillingClient.ownedPurchases.single().sku)
        assertEquals(1, ShadowLog.getLogsForTag("AppsFlyer").size)
        assertEquals(MainActivity::class.java.name, buyView.started())
        // A second call finding nothing shows MainActivity was started only once.
        assertNull(buyView.started())
        assertTrue(buyView.isFinishing)

        // A fresh BuyViewActivity built from the same intent also starts MainActivity from its own
        // buy button.
        val second = Robolectric.buildActivity(BuyViewActivity::class.java, buyView.intent).setup().get()
        second.click(R.id.web_view_buy_button)
        assertEquals(MainActivity::class.java.name, second.started())
    }

    @Test
    fun webPaywallUnpaidStoresAndPublishesNothing() {
        System.setProperty("appsflyer.af_status", "Non-organic")
        val buyView = StartApp.launch()
        // Subscribed before any action, so any String the web flow publishes on RxEventBus would
        // be caught.
        val published = RxEventBus.listen(String::class.java).test()
        val webView = buyView.findViewById<WebView>(R.id.web_view)

        assertTrue(webView.webViewClient is WebViewListener)
        // While unpaid, neither navigation nor the buy button stores a flag, publishes anything or
        // closes the screen.
        webView.webViewClient.shouldOverrideUrlLoading(webView, null as WebResourceRequest?)
        buyView.click(R.id.web_view_buy_button)

        assertFalse(prefs.contains("IS_PREMIUM"))
        published.assertNoValues()
        assertFalse(buyView.isFinishing)
    }
}
