/*
 * Gives the monitor fragment typed access to its manufacturer, model and battery level text views,
 * each found by id once, at construction.
 */
package com.velridor.netanalyzer.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.velridor.netanalyzer.R

/**
 * Binding of fragment_monitor.xml.
 */
class FragmentMonitorBinding(root: View) : ViewDataBinding(root) {
    val deviceManufacturer: TextView = root.findViewById(R.id.device_manufacturer)
    val deviceModel: TextView = root.findViewById(R.id.device_model)
    val batteryLevel: TextView = root.findViewById(R.id.battery_level)
}
