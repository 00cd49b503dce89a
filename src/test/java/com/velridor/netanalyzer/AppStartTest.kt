package com.velridor.netanalyzer

import android.widget.TextView
import com.velridor.netanalyzer.view.activity.PremiumActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun newUserStartEndsOnPaywallWithConfiguredPrice() {
        val activity = StartApp.launch()

        assertTrue(activity is PremiumActivity)
        assertEquals("Net Analyzer PRO", activity.findViewById<TextView>(R.id.premium_title).text.toString())
        assertEquals("\$4.99 per week", activity.findViewById<TextView>(R.id.premium_price).text.toString())
    }
}
