package com.velridor.netanalyzer.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.velridor.netanalyzer.R
import com.velridor.netanalyzer.billing.BillingConstants
import com.velridor.netanalyzer.billing.BillingManager
import com.velridor.netanalyzer.databinding.ActivityBuyViewBinding
import com.velridor.netanalyzer.model.AppsFlyerEvent
import com.velridor.netanalyzer.util.RxEventBus
import com.velridor.netanalyzer.util.SharedPrefsManager

import io.reactivex.disposables.Disposable

import java.util.Locale

class BuyViewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBuyViewBinding
    private var webViewPurchaseEvent: Disposable? = null
    private var appsFlyerEvent: AppsFlyerEvent? = null
    private val billingManager by lazy { BillingManager(this) }

    private var subscriptionUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_buy_view
        )
        intent?.let {
            appsFlyerEvent = it.getParcelableExtra("AppsFlyerEvent")
            subscriptionUrl = String.format(
                BillingConstants.BUY_VIEW_DOMAIN,
                appsFlyerEvent?.isOrganic,
                appsFlyerEvent?.afSub1,
                Locale.getDefault().language
            )
        }

        webViewPurchaseEvent = RxEventBus.listen(String::class.java).subscribe { string ->
            if (string == "isSuccessful") {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        }

        setWebView(subscriptionUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        webViewPurchaseEvent?.dispose()
    }

    private fun setWebView(subscriptionUrl: String) {

        val webViewListener = WebViewListener(this, billingManager)
        binding.webView.apply {
            settings.javaScriptEnabled = true
            loadUrl(subscriptionUrl)
            webViewClient = webViewListener
        }

        binding.webViewBuyButton.setOnClickListener {
            billingManager.purchaseProduct(
                BillingConstants.BUY_VIEW_PRODUCT_TYPE,
                object : BillingManager.PurchaseSuccessListener {
                    override fun onPurchaseSuccess(isSuccessful: Boolean) {
                        if (isSuccessful) {
                            billingManager.trackPurchaseEvent()

                            SharedPrefsManager.setIsPurchased(this@BuyViewActivity, isSuccessful)

                            val intent = Intent(this@BuyViewActivity, MainActivity::class.java)
                            startActivity(intent)
                            finish()
                        }

                    }
                })
        }
    }
}
