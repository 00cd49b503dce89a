/*
 * Shows the paywall and turns each button tap into a subscription purchase, a free-trial exit or a
 * policy page. onCreate reads two intent flags that mark a launch from the main or settings
 * screen, and setViews fills in the title and price and routes all four buttons to onClick. After
 * a free trial or a successful purchase, a launch with neither flag set goes on to MainActivity,
 * while a launch with either flag just finishes. Purchase outcomes are saved through
 * SharedPrefsManager.
 */
package com.velridor.netanalyzer.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.velridor.netanalyzer.R
import com.velridor.netanalyzer.billing.BillingConstants
import com.velridor.netanalyzer.billing.BillingManager
import com.velridor.netanalyzer.constants.AppConstants
import com.velridor.netanalyzer.databinding.ActivityPremiumBinding
import com.velridor.netanalyzer.util.ScreenRouting
import com.velridor.netanalyzer.util.SharedPrefsManager

class PremiumActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Built on first access, either by purchaseSubscription or by onDestroy.
     */
    private val billingManager by lazy { BillingManager(this) }
    private lateinit var binding: ActivityPremiumBinding
    private var isFromSettings = false
    private var isFromMain = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_premium)

        // Absent extras read as false, which the routing treats as a standalone launch that must
        // continue to MainActivity.
        isFromSettings = intent.getBooleanExtra("PREMIUM_FOR_RESULT", false)
        isFromMain = intent.getBooleanExtra("FROM_MAIN", false)
        setViews()
    }

    override fun onClick(view: View?) {
        when {
            view == binding.buyButton -> {
                // The pair's first element is the product id; if it is null, the tap does nothing.
                BillingConstants.getSingleProduct().first?.let {
                    startPurchase(it)
                }
            }
            view == binding.continueFreeButton -> {
                startPurchase(BillingConstants.SUBSCRIPTION_FREE_TRIAL)
            }
            view == binding.privacyPolicyButton -> {
                startActivity(ScreenRouting.getUrlIntent(AppConstants.PRIVACY_POLICY_LINK))
            }
            view == binding.termsOfUseButton -> {
                startActivity(ScreenRouting.getUrlIntent(AppConstants.TERMS_OF_USE_LINK))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        billingManager.destroy()
    }

    private fun setViews() {
        // The price text comes from the second element of the same pair the buy button uses.
        binding.premiumTitle.text = getString(R.string.app_name) + " " + getString(R.string.pro_adnotation)
        binding.premiumPrice.text = String.format(
            resources.getString(R.string.subscription_price),
            BillingConstants.getSingleProduct().second
        )

        binding.buyButton.setOnClickListener(this)
        binding.continueFreeButton.setOnClickListener(this)
        binding.privacyPolicyButton.setOnClickListener(this)
        binding.termsOfUseButton.setOnClickListener(this)
    }

    private fun startPurchase(productId: String) {
        val mainActivityIntent = Intent(this, MainActivity::class.java)

        // The free trial never reaches billing: a standalone launch opens MainActivity and stores
        // not purchased, while a launch from main or settings just finishes with the default
        // canceled result.
        if (BillingConstants.SUBSCRIPTION_FREE_TRIAL == productId) {
            if (!isFromMain && !isFromSettings) {
                startActivity(mainActivityIntent)
                finish()
                SharedPrefsManager.setIsPurchased(this, false)
            } else {
                finish()
            }
        } else {
            purchaseSubscription(productId)
        }
    }

    private fun purchaseSubscription(productId: String) {
        billingManager.purchaseProduct(
            productId,
            object : BillingManager.PurchaseSuccessListener {
                override fun onPurchaseSuccess(isSuccessful: Boolean) {
                    // The outcome is stored either way; on failure, the screen simply stays open.
                    SharedPrefsManager.setIsPurchased(this@PremiumActivity, isSuccessful)

                    if (isSuccessful) {
                        billingManager.trackPurchaseEvent()

                        if (!isFromSettings && !isFromMain) {
                            val mainActivityIntent = Intent(this@PremiumActivity, MainActivity::class.java)
                            mainActivityIntent.putExtra("premiumProductId", productId)

                            startActivity(mainActivityIntent)
                            finish()
                        } else {
                            // A caller that started this screen for a result gets RESULT_OK plus
                            // the success flag, under the same key it sent.
                            val resultIntent = Intent()
                            resultIntent.putExtra("PREMIUM_FOR_RESULT", isSuccessful)
                            setResult(Activity.RESULT_OK, resultIntent)
                            finish()
                        }
                    }
                }
            })
    }
}
