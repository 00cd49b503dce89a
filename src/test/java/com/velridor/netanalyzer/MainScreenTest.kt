/*
 * Drives MainActivity under Robolectric through its bottom-navigation tabs, covering tab switching
 * and back navigation, tab restore on recreation, the premium button and the paywall result, the
 * info list, the speed test offer and measurement, battery monitoring and the settings links. Most
 * tests reach MainActivity the way a new user does, through Continue free on the paywall. Fragment
 * changes and broadcasts take effect only once the test idles the main looper, and reset clears
 * the static billing state and the speed-test property after each test.
 */
package com.velridor.netanalyzer

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.speedgauge.SpeedGauge
import com.sun.net.httpserver.HttpServer
import com.velridor.netanalyzer.view.activity.MainActivity
import com.velridor.netanalyzer.view.activity.PremiumActivity
import com.velridor.netanalyzer.view.fragment.InfoFragment
import com.velridor.netanalyzer.view.fragment.MonitorFragment
import com.velridor.netanalyzer.view.fragment.SettingsFragment
import com.velridor.netanalyzer.view.fragment.SpeedTestFragment
import com.velridor.netanalyzer.viewModel.InfoViewModel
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The preferences whose IS_PREMIUM flag the app reads, so tests can set premium directly or
     * check what a purchase stored.
     */
    private val prefs = app.getSharedPreferences("APP_SETTINGS", 0)
    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * BillingClient.paid and ownedPurchases are static, so a paid flag or purchase left by one
     * test would change the routing of the next.
     */
    @After
    fun reset() {
        System.clearProperty("internet_speed_testing.url")
        BillingClient.paid = false
        BillingClient.ownedPurchases.clear()
    }

    /** MainActivity as a new user reaches it: the paywall's Continue free. */
    private fun mainFromPaywall(): MainActivity {
        // With no attribution property set, a new user lands on PremiumActivity.
        val premium = StartApp.launch()
        premium.findViewById<View>(R.id.continue_free_button).performClick()
        return StartApp.settle(premium) as MainActivity
    }

    /**
     * Setting selectedItemId acts like a tap; idle runs the fragment transaction, and !! fails the
     * test when frame_container shows nothing.
     */
    private fun MainActivity.select(itemId: Int): Fragment {
        findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = itemId
        looper.idle()
        return supportFragmentManager.findFragmentById(R.id.frame_container)!!
    }

    private fun MainActivity.tab() = supportFragmentManager.findFragmentById(R.id.frame_container)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Drawable.resId() = shadowOf(this).createdFromResId

    @Test
    fun tabsNavigateAndBackReturnsToPreviousTabThenCloses() {
        val main = mainFromPaywall()
        assertTrue(main.tab() is InfoFragment)

        assertTrue(main.select(R.id.navigation_speed) is SpeedTestFragment)
        assertTrue(main.select(R.id.navigation_monitor) is MonitorFragment)
        assertTrue(main.select(R.id.navigation_settings) is SettingsFragment)

        // Back after Settings returns to Monitor, the tab shown before it, and the bottom bar's
        // selection follows.
        main.onBackPressed()
        looper.idle()
        assertTrue(main.tab() is MonitorFragment)
        assertEquals(R.id.navigation_monitor, main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)

        // A fresh activity has only its first tab, so back has nothing to return to and finishes
        // it.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        first.onBackPressed()
        assertTrue(first.isFinishing)
    }

    @Test
    fun selectedTabSurvivesRecreation() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().select(R.id.navigation_monitor)

        // Recreation rebuilds the activity as a configuration change does; Monitor must come back
        // rather than the default Info tab.
        controller.recreate()
        looper.idle()

        assertEquals(R.id.navigation_monitor, controller.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        assertTrue(controller.get().tab() is MonitorFragment)
    }

    @Test
    fun premiumButtonOpensPaywallForResultAndHidesOncePremium() {
        val main = mainFromPaywall()
        val button = main.findViewById<View>(R.id.premium_button)
        assertEquals(View.VISIBLE, button.visibility)
        // The button depends on the tab: it is INVISIBLE on Speed and visible again on Info.
        main.select(R.id.navigation_speed)
        assertEquals(View.INVISIBLE, button.visibility)
        main.select(R.id.navigation_info)
        assertEquals(View.VISIBLE, button.visibility)

        button.performClick()
        // The request must start PremiumActivity with FROM_MAIN, which marks a paywall opened from
        // this screen.
        val request = shadowOf(main).peekNextStartedActivityForResult()
        assertEquals(PremiumActivity::class.java.name, request.intent.component!!.className)
        assertTrue(request.intent.getBooleanExtra("FROM_MAIN", false))

        // A RESULT_OK carrying PREMIUM_FOR_RESULT true must store IS_PREMIUM and hide the button
        // at once.
        shadowOf(main).callOnActivityResult(request.requestCode, Activity.RESULT_OK, Intent().putExtra("PREMIUM_FOR_RESULT", true))
        assertTrue(prefs.getBoolean("IS_PREMIUM", false))
        assertEquals(View.INVISIBLE, button.visibility)

        assertEquals(View.INVISIBLE, Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .findViewById<View>(R.id.premium_button).visibility)
    }

    /**
     * The tall screen lets every row be laid out, since a RecyclerView creates child views only
     * for rows that fit, and the checks read children.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    fun infoTabListsDeviceWifiAndCellFacts() {
        // The view model factory keeps the application of the first test that made one, so the Wi-Fi
        // set up is that application's.
        val wifi = AndroidViewModelFactory.getInstance(app).create(InfoViewModel::class.java)
            .getApplication<Application>().getSystemService(WifiManager::class.java)
        // A known address for the IP Address row to show.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().apply {
            shadowOf(this).setInetAddress(InetAddress.getByName("192.168.1.23"))
        })
        val main = mainFromPaywall()
        val list = main.findViewById<RecyclerView>(R.id.items_recycler_view)
        // Polls up to 250 times, 20 ms apart (about 5 s), until the first row appears; the sleep
        // lets work on other threads finish, and idle delivers its result.
        for (i in 0 until 250) {
            if (list.childCount > 0) break
            Thread.sleep(20)
            looper.idle()
        }

        // Values are checked as the text right after their label, so texts must list each row's
        // texts in view order.
        val texts = StartApp.texts(list)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Row 0 is the title, row 1 the Device header, and row 2 the first info row with its name
        // and value; Robolectric reports robolectric as the manufacturer.
        assertEquals(listOf("Information", "Device", "Manufacturer", "robolectric"), texts.take(4))
        assertTrue(texts.containsAll(listOf("Wi-Fi", "Cell", "SSID", "<unknown ssid>", "5GHz Band Support", "No")))
        assertEquals("192.168.1.23", texts[texts.indexOf("IP Address") + 1])
        assertEquals("Unknown", texts[texts.indexOf("Network Type") + 1])
        assertEquals("Ready", texts[texts.indexOf("SIM State") + 1])
        // Backgrounds follow position in the group: row 2, the first info row, gets the top shape,
        // row 3 the middle one, and the last row the bottom one.
        assertEquals(R.drawable.list_item_top, rows[2].background.resId())
        assertEquals(R.drawable.list_item_middle, rows[3].background.resId())
        assertEquals(R.drawable.list_item_bottom, rows.last().background.resId())
    }

    @Test
    fun speedTabOffersPremiumAndBuyingShowsTheTest() {
        val main = mainFromPaywall()
        main.select(R.id.navigation_speed)
        // The offer is the included premium layout, so its button and texts are searched inside
        // its parent.
        val offer = main.findViewById<View>(R.id.premium_include_parent)
        val buy = offer.findViewById<View>(R.id.buy_button)
        assertEquals(View.VISIBLE, offer.visibility)
        assertEquals("Net Analyzer PRO", (offer.findViewById<TextView>(R.id.premium_title)).text.toString())
        assertEquals("\$4.99 per week", (offer.findViewById<TextView>(R.id.premium_price)).text.toString())

        buy.performClick()
        assertEquals(View.VISIBLE, offer.visibility)

        // Once paid, the same button hides the offer and reveals the speed test.
        BillingClient.paid = true
        buy.performClick()
        assertEquals(View.INVISIBLE, offer.visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.speed_test_parent).visibility)
    }

    @Test
    fun speedTestMeasuresDownloadAndUploadAgainstLocalServer() {
        // Port 0 lets the system pick a free port, read back later through server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.requestBody.use { it.readBytes() }
            // Request bodies are read first so uploads complete; a GET gets 256 KiB (262144 bytes)
            // of zeros, anything else an empty reply, for which -1 means no body.
            val body = if (exchange.requestMethod == "GET") ByteArray(256 * 1024) else ByteArray(0)
            exchange.sendResponseHeaders(200, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            System.setProperty("internet_speed_testing.url", "http://127.0.0.1:${server.address.port}/")
            prefs.edit().putBoolean("IS_PREMIUM", true).commit()
            val main = mainFromPaywall()
            main.select(R.id.navigation_speed)
            val gauge = main.findViewById<SpeedGauge>(R.id.speed_meter)
            assertEquals("0 Mbps", main.text(R.id.upload_speed))

            main.findViewById<View>(R.id.button).performClick()
            // Waits up to 500 rounds of 20 ms (about 10 s); the run counts as over once upload
            // leaves 0 Mbps and the gauge is back at 0.
            for (i in 0 until 500) {
                looper.idle()
                if (gauge.speed == 0f && main.text(R.id.upload_speed) != "0 Mbps") break
                Thread.sleep(20)
            }

            for (id in listOf(R.id.download_speed, R.id.upload_speed)) {
                val speed = main.text(id)
                // Both labels need a positive number before Mbps, and the text serves as the
                // failure message.
                assertTrue(speed, speed.endsWith(" Mbps") && speed.removeSuffix(" Mbps").toFloat() > 0)
            }
            assertEquals(0f, gauge.speed)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun monitorTabShowsDeviceAndBatteryWhileResumed() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.select(R.id.navigation_monitor)
        assertEquals("robolectric", main.text(R.id.device_manufacturer))
        assertEquals("robolectric", main.text(R.id.device_model))

        val label = main.findViewById<TextView>(R.id.battery_level)
        // Each level is sent over a scale of 100 and shown as that percentage: 15 gets the low
        // background, 45 the half one and 80 the full one.
        for ((level, drawable) in listOf(15 to R.drawable.battery_low, 45 to R.drawable.battery_half, 80 to R.drawable.battery_full)) {
            app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100))
            looper.idle()
            assertEquals("$level%", label.text.toString())
            assertEquals(drawable, label.background.resId())
        }

        // Returning to Monitor makes a new fragment view: the new label shows 45% while label,
        // from the old view, keeps 80%, so only the shown fragment is updated.
        main.select(R.id.navigation_info)
        main.select(R.id.navigation_monitor)
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100))
        looper.idle()
        assertEquals("45%", main.text(R.id.battery_level))
        assertEquals("80%", label.text.toString())

        // While paused, a broadcast of 15 changes nothing, so updates arrive only while the
        // activity is resumed.
        controller.pause()
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 15).putExtra(BatteryManager.EXTRA_SCALE, 100))
        looper.idle()
        assertEquals("45%", main.text(R.id.battery_level))
    }

    @Test
    fun settingsOffersAccountTypeOnlyWhenFreeAndOpensLinks() {
        val main = mainFromPaywall()
        val settings = main.select(R.id.navigation_settings) as PreferenceFragmentCompat
        // nextStartedActivity takes the intent off the queue, so each call sees only the one its
        // click started.
        fun open(key: String): Intent {
            settings.findPreference<Preference>(key)!!.performClick()
            return shadowOf(main).nextStartedActivity
        }

        // For a free user, the account type entry opens the paywall marked PREMIUM_FOR_RESULT.
        val paywall = open("key_premium")
        assertEquals(PremiumActivity::class.java.name, paywall.component!!.className)
        assertTrue(paywall.getBooleanExtra("PREMIUM_FOR_RESULT", false))
        // The share entry points at the app's own store page, built from the package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.velridor.netanalyzer", open("key_share_with").dataString)
        assertEquals("https://example.com/about", open("key_about_us").dataString)
        assertEquals("https://example.com/terms", open("key_terms_of_use").dataString)
        assertEquals("https://example.com/privacy", open("key_privacy_policy").dataString)
        val mail = open("key_contact_us")
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@example.com", mail.dataString)

        prefs.edit().putBoolean("IS_PREMIUM", true).commit()
        val premium = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val premiumSettings = premium.select(R.id.navigation_settings) as PreferenceFragmentCompat
        assertNull(premiumSettings.findPreference<Preference>("key_premium"))
        assertFalse(premiumSettings.findPreference<Preference>("key_about_us") == null)
    }
}
