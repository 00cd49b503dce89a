/*
 * Checks where a start from SplashActivity routes: attribution comes from the appsflyer system
 * properties and subscriptions from the static BillingClient state, and the tests expect one
 * InstallStatus on RxEventBus per start. No attribution answer, or an organic install without a
 * subscription, ends on PremiumActivity; an organic install with an owned subscription ends on
 * MainActivity; and a non-organic one ends on BuyViewActivity with its attribution event attached.
 * Further tests cover an offline start, billing failures and a splash destroyed before routing.
 */
package com.velridor.netanalyzer

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.velridor.netanalyzer.billing.BillingManager
import com.velridor.netanalyzer.model.AppsFlyerEvent
import com.velridor.netanalyzer.model.InstallStatus
import com.velridor.netanalyzer.model.enums.ConnectionState
import com.velridor.netanalyzer.util.RxEventBus
import com.velridor.netanalyzer.view.activity.BuyViewActivity
import com.velridor.netanalyzer.view.activity.MainActivity
import com.velridor.netanalyzer.view.activity.PremiumActivity
import com.velridor.netanalyzer.view.activity.SplashActivity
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {

    @After
    fun reset() {
        System.clearProperty("appsflyer.af_status")
        System.clearProperty("appsflyer.af_sub1")
        BillingClient.paid = false
        BillingClient.ownedPurchases.clear()
    }

    @Test
    fun newUserWithoutAttributionAnswerEndsOnPaywallWithConfiguredPrice() {
        // Listening starts before launch, so the single status published during routing is
        // recorded.
        val statuses = RxEventBus.listen(InstallStatus::class.java).test()

        val activity = StartApp.launch()

        // With no af_status set, the status reports DISCONNECTED, yet routing still reaches the
        // paywall with the configured title and price.
        assertEquals(ConnectionState.DISCONNECTED, statuses.values().single().connectionInfo.connectionState)
        assertTrue(activity is PremiumActivity)
        assertEquals("Net Analyzer PRO", activity.findViewById<TextView>(R.id.premium_title).text.toString())
        assertEquals("\$4.99 per week", activity.findViewById<TextView>(R.id.premium_price).text.toString())
    }

    @Test
    fun organicInstallWithNothingOwnedOpensPaywall() {
        System.setProperty("appsflyer.af_status", "Organic")
        val statuses = RxEventBus.listen(InstallStatus::class.java).test()

        assertTrue(StartApp.launch() is PremiumActivity)
        val status = statuses.values().single()
        assertEquals(ConnectionState.CONNECTED, status.connectionInfo.connectionState)
        assertTrue(status.appsFlyerEvent.isOrganic)
    }

    @Test
    fun organicInstallWithOwnedSubscriptionOpensMainAndAcknowledgesIt() {
        System.setProperty("appsflyer.af_status", "Organic")
        BillingClient.paid = true
        // Routing to MainActivity must also acknowledge this owned purchase.
        BillingClient.ownedPurchases.add(Purchase("netanalyzer_weekly", "token-1"))

        assertTrue(StartApp.launch() is MainActivity)
        assertTrue(BillingClient.ownedPurchases.single().isAcknowledged)
    }

    @Test
    fun nonOrganicInstallOpensWebPaywallWithItsAdSet() {
        System.setProperty("appsflyer.af_status", "Non-organic")
        System.setProperty("appsflyer.af_sub1", "spring_sale")

        val activity = StartApp.launch()

        assertTrue(activity is BuyViewActivity)
        // The attribution event travels to BuyViewActivity as a parcelable extra keyed
        // AppsFlyerEvent, keeping its af_sub1.
        val event = activity.intent.getParcelableExtra<AppsFlyerEvent>("AppsFlyerEvent")!!
        assertFalse(event.isOrganic)
        assertEquals("spring_sale", event.afSub1)
    }

    @Test
    fun offlineStartPublishesDisconnectedAfterTwoAndAHalfSecondsWithoutAttribution() {
        val app = RuntimeEnvironment.getApplication()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(2))
        // The app starts again, now with no active network.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Running onCreate again redoes the application's start-up with no network, before the
        // listener and the splash are set up.
        app.onCreate()
        val statuses = RxEventBus.listen(InstallStatus::class.java).test()
        val splash = StartApp.start(Intent(app, SplashActivity::class.java))!!

        // At 2.4 s, just short of the 2.5 s in the test name, nothing has been published or
        // started; settle then lets the wait run out.
        looper.idleFor(Duration.ofMillis(2400))
        statuses.assertNoValues()
        assertNull(shadowOf(splash).peekNextStartedActivity())

        assertTrue(StartApp.settle(splash) is PremiumActivity)
        assertEquals(ConnectionState.DISCONNECTED, statuses.values().single().connectionInfo.connectionState)
    }

    @Test
    fun unsupportedSubscriptionsCountAsNotPurchased() {
        // Even with a subscription owned, a client that reports subscriptions as unsupported
        // routes to the paywall.
        assertTrue(routeWithOwnedSubscription { manager ->
            object : BillingClient(manager) {
                override fun isFeatureSupported(feature: String) =
                    BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED)
            }
        } is PremiumActivity)
    }

    @Test
    fun failedPurchaseQueryCountsAsNotPurchased() {
        // A purchase query that fails with ERROR and no list is treated like owning nothing.
        assertTrue(routeWithOwnedSubscription { manager ->
            object : BillingClient(manager) {
                override fun queryPurchases(skuType: String) =
                    Purchase.PurchasesResult(BillingResult(BillingResponseCode.ERROR), null)
            }
        } is PremiumActivity)
    }

    @Test
    fun destroyedSplashStartsNothingOnLaterStatus() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Destroyed right after setup; 3 s of main-looper time then covers the 2.5 s wait, and the
        // destroyed splash must start nothing.
        controller.pause().stop().destroy()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    /** Routes from the splash with a subscription owned, through the billing client given. */
    private fun routeWithOwnedSubscription(client: (BillingManager) -> BillingClient): Activity {
        // The paid flag and an owned purchase make the subscription present, so only the given
        // client's answer decides the route.
        BillingClient.paid = true
        BillingClient.ownedPurchases.add(Purchase("netanalyzer_weekly", "token-1"))
        val splash = StartApp.start(Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java))!!
        // Reflection reaches the splash's private billingManager and replaces its private
        // billingClient with the one built from it; this must happen before settle runs the
        // pending routing.
        val manager = SplashActivity::class.java.getDeclaredField("billingManager")
            .apply { isAccessible = true }.get(splash) as BillingManager
        BillingManager::class.java.getDeclaredField("billingClient")
            .apply { isAccessible = true }.set(manager, client(manager))
        return StartApp.settle(splash)
    }
}
