/*
 * Exposes the speed test screen's parent view, gauge, download and upload labels and start button,
 * and binds the included premium layout separately, so that layout's ids are looked up only inside
 * the include view.
 */
package com.velridor.netanalyzer.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.speedgauge.SpeedGauge
import com.velridor.netanalyzer.R

/**
 * Binding of fragment_speed_test.xml.
 */
class FragmentSpeedTestBinding(root: View) : ViewDataBinding(root) {
    val speedTestParent: View = root.findViewById(R.id.speed_test_parent)
    val speedMeter: SpeedGauge = root.findViewById(R.id.speed_meter)
    val downloadSpeed: TextView = root.findViewById(R.id.download_speed)
    val uploadSpeed: TextView = root.findViewById(R.id.upload_speed)
    val button: Button = root.findViewById(R.id.button)
    val premiumInclude = LayoutPremiumBinding(root.findViewById(R.id.premium_include))
}
