/*
 * Waits on the event bus for an install status and picks the first screen from it. A connected,
 * non-organic install opens BuyViewActivity with the AppsFlyer event attached. An organic install,
 * or any state other than connected, asks BillingManager for the purchase status and then opens
 * MainActivity if purchased or the premium screen otherwise. Every branch finishes the splash, and
 * the subscription is disposed in onDestroy.
 */
package com.velridor.netanalyzer.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velridor.netanalyzer.R
import com.velridor.netanalyzer.billing.BillingManager
import com.velridor.netanalyzer.model.InstallStatus
import com.velridor.netanalyzer.model.enums.ConnectionState
import com.velridor.netanalyzer.util.RxEventBus
import com.velridor.netanalyzer.util.ScreenRouting
import io.reactivex.disposables.Disposable

class SplashActivity : AppCompatActivity() {

    private lateinit var disposable: Disposable
    private lateinit var billingManager: BillingManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        billingManager = BillingManager(this)

        // If the bus yields no observable, onCreate throws here, since disposable would otherwise
        // stay uninitialized and onDestroy would fail on it.
        disposable = RxEventBus.listen(InstallStatus::class.java)?.subscribe {
            if (it.connectionInfo.connectionState == ConnectionState.CONNECTED) {
                if (it.appsFlyerEvent.isOrganic) {
                    startOrganic()
                } else if (!it.appsFlyerEvent.isOrganic) {
                    startActivity(Intent(this, BuyViewActivity::class.java)
                        .apply {
                            putExtra(
                                "AppsFlyerEvent",
                                it.appsFlyerEvent
                            )
                        })
                    finish()
                }
            } else {
                startOrganic()
            }
        } ?: throw NullPointerException()
    }

    private fun startOrganic() {
        billingManager.checkPurchaseStatus(object : BillingManager.PurchaseStatusListener {
            override fun onResult(isPurchased: Boolean) {
                // Only a confirmed purchase skips the paywall; false leads to the premium screen
                // intent from ScreenRouting.
                val intent = if (isPurchased) Intent(this@SplashActivity, MainActivity::class.java)
                else ScreenRouting.getPremiumScreenIntent()
                startActivity(intent)
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        if (!disposable.isDisposed) disposable.dispose()
    }
}
