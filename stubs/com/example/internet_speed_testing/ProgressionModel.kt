// Stand-in for the internet speed testing library (not served): one measurement's state.
// Speeds are in bits per second.
package com.example.internet_speed_testing

import java.math.BigDecimal

class ProgressionModel(
    val progressTotal: Float = 0f,
    val downloadSpeed: BigDecimal = BigDecimal.ZERO,
    val uploadSpeed: BigDecimal = BigDecimal.ZERO
)
