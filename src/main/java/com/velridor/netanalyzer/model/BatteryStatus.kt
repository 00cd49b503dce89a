/*
 * Pairs battery percentage text with a drawable resource id, defaulting to battery_low.
 */
package com.velridor.netanalyzer.model

import com.velridor.netanalyzer.R

class BatteryStatus(var batteryPercentage: String = "", var batteryDrawable: Int = R.drawable.battery_low)
