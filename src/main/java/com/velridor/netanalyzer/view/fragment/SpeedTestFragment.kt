/*
 * Shows a speed test behind a premium gate: free users see a purchase panel, and premium users see
 * a gauge with upload and download labels. onCreateView inflates the binding, and setData wires
 * the test button, the buy button and the speed listener. checkPremium then picks which panel is
 * visible. A purchase callback stores the flag and calls checkPremium again to swap panels, while
 * test callbacks move the gauge and update the labels.
 */
package com.velridor.netanalyzer.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.example.internet_speed_testing.InternetSpeedBuilder
import com.example.internet_speed_testing.ProgressionModel
import com.velridor.netanalyzer.R
import com.velridor.netanalyzer.billing.BillingConstants
import com.velridor.netanalyzer.billing.BillingManager
import com.velridor.netanalyzer.databinding.FragmentSpeedTestBinding
import com.velridor.netanalyzer.util.SharedPrefsManager
import com.velridor.netanalyzer.util.toMbps

class SpeedTestFragment : Fragment() {

    companion object {
        fun newInstance(): SpeedTestFragment {
            return SpeedTestFragment()
        }
    }
    private lateinit var binding: FragmentSpeedTestBinding
    /**
     * Lazy, so it is first created when setData calls observeSpeedTest, before any click can start
     * a test; an attached activity is required then.
     */
    private val speedBuilder by lazy {
        InternetSpeedBuilder(requireActivity())
    }
    private val billingManager: BillingManager by lazy {
        BillingManager(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_speed_test, container, false)

        setData()
        checkPremium()

        return binding.root
    }

    private fun setData() {

        // Assumes the meter has at least three sections, otherwise indexing throws.
        binding.speedMeter.sections[0].setColor(android.R.color.transparent)
        binding.speedMeter.sections[1].setColor(android.R.color.transparent)
        binding.speedMeter.sections[2].setColor(android.R.color.transparent)

        val title = "${getString(R.string.app_name)} ${getString(R.string.pro_adnotation)}"
        binding.premiumInclude.premiumTitle.text = title
        // The pair's second value fills the price placeholder; its first value is the product
        // passed to purchaseProduct.
        binding.premiumInclude.premiumPrice.text =
            String.format(resources.getString(R.string.subscription_price), BillingConstants.getSingleProduct().second)

        binding.uploadSpeed.text = getString(R.string.speed_test_zero)
        binding.downloadSpeed.text = getString(R.string.speed_test_zero)

        binding.button.setOnClickListener {
            speedBuilder.start("https://www.speedtest.net/", 2)
        }

        binding.premiumInclude.buyButton.setOnClickListener {
            // A null product makes let skip the call, so the button does nothing.
            BillingConstants.getSingleProduct().first?.let {
                billingManager.purchaseProduct(it, object : BillingManager.PurchaseSuccessListener {
                    override fun onPurchaseSuccess(isSuccessful: Boolean) {
                        // The result is stored even when false, and checkPremium then shows the
                        // panel matching it.
                        SharedPrefsManager.setIsPurchased(requireContext(), isSuccessful)
                        checkPremium()
                    }
                } )
            }
        }
        observeSpeedTest()
    }

    /**
     * Exactly one panel is visible after each call; INVISIBLE keeps the hidden panel's layout
     * space.
     */
    fun checkPremium() {
        if (!SharedPrefsManager.isPremiumPurchased(requireContext()))
        {
            binding.speedTestParent.visibility = View.INVISIBLE
            binding.premiumInclude.premiumIncludeParent.visibility = View.VISIBLE

        } else {
            binding.speedTestParent.visibility = View.VISIBLE
            binding.premiumInclude.premiumIncludeParent.visibility = View.INVISIBLE
        }
    }

    private fun observeSpeedTest() {
        speedBuilder.setOnEventInternetSpeedListener(object : InternetSpeedBuilder.OnEventInternetSpeedListener {
            override fun onUploadProgress(
                progressUpload: Int,
                uploadModel: ProgressionModel,
            ) {

                // The gauge takes the raw speed while the label goes through toMbps; upload and
                // download share one gauge.
                binding.speedMeter.speedTo(uploadModel.uploadSpeed.toFloat())
                binding.uploadSpeed.text = "${uploadModel.uploadSpeed.toMbps()} Mbps"
            }

            override fun onDownloadProgress(
                progressDownload: Int,
                downloadModel: ProgressionModel,
            ) {

                binding.speedMeter.speedTo(downloadModel.downloadSpeed.toFloat())
                binding.downloadSpeed.text = "${downloadModel.downloadSpeed.toMbps()} Mbps"
            }

            override fun onTotalProgress(totalProgress: Int, progressModel: ProgressionModel) {
                // Exact float equality, so the gauge resets only when total progress arrives as
                // exactly 100.
                if (progressModel.progressTotal == 100.0f) {
                    binding.speedMeter.speedTo(0.0f)
                }
            }
        })
    }
}
