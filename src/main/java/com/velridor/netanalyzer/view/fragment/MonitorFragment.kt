/*
 * Shows the device maker, model and battery level, refreshed from system battery broadcasts. While
 * the fragment is resumed, a receiver turns each battery broadcast into a percentage and drawable,
 * wraps them in a BatteryStatus and publishes it on RxEventBus. The subscription made in
 * onCreateView listens for BatteryStatus events and writes them onto batteryLevel. The receiver
 * lives from onResume to onPause; the subscription lives from onCreateView to onDestroyView.
 */
package com.velridor.netanalyzer.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.velridor.netanalyzer.R
import com.velridor.netanalyzer.databinding.FragmentMonitorBinding
import com.velridor.netanalyzer.model.BatteryStatus
import com.velridor.netanalyzer.util.RxEventBus

import io.reactivex.disposables.Disposable

class MonitorFragment : Fragment() {
    companion object {
        fun newInstance(): MonitorFragment {
            return MonitorFragment()
        }
    }

    private lateinit var binding: FragmentMonitorBinding
    private var deviceStatus = 0
    private lateinit var disposable: Disposable
    private val intentFilter by lazy { IntentFilter(Intent.ACTION_BATTERY_CHANGED) }
    private var batteryStatus = BatteryStatus()
    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state
     * immediately.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            deviceStatus = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)!!
            val batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1).toFloat()
            val batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1).toFloat()
            // Level over scale times 100, truncated: level 45 of scale 200 gives 22.5, which toInt
            // makes 22.
            val batteryPercentage = ((batteryLevel / batteryScale) * 100).toInt()

            // A new object replaces the old one on each broadcast, and that object goes out on the
            // bus.
            batteryStatus = BatteryStatus("$batteryPercentage%",
                    getBatteryStatusDrawable(batteryPercentage))
            RxEventBus.publish(batteryStatus)
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.registerReceiver(broadcastReceiver, intentFilter)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_monitor, container, false)
        binding.deviceManufacturer.text = Build.MANUFACTURER
        binding.deviceModel.text = Build.MODEL

        // The listener captures this view's binding, so it must be disposed before the view goes
        // away.
        disposable = RxEventBus
                .listen(BatteryStatus::class.java)
                ?.subscribe { batteryStatus ->
                    binding.batteryLevel.apply {
                        text = batteryStatus.batteryPercentage
                        setBackgroundResource(batteryStatus.batteryDrawable)
                    }
                }!!

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next onCreateView subscribes again with its new binding.
        disposable.dispose()
    }

    private fun getBatteryStatusDrawable(batteryLevel: Int): Int {
        // Ranges are inclusive: 20 picks low, 21 through 50 half, anything above 50 full.
        return when {
            batteryLevel in 0..20 -> R.drawable.battery_low
            batteryLevel in 21..50 -> R.drawable.battery_half
            else -> R.drawable.battery_full
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // must stay paired with onResume.
        activity?.unregisterReceiver(broadcastReceiver)
    }
}
