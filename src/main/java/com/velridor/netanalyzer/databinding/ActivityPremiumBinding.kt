/*
 * Holds the paywall screen's title, price and four buttons, each resolved by id under the root
 * once at construction; because the fields have non-null Kotlin types, an id absent from the
 * layout makes construction throw.
 */
package com.velridor.netanalyzer.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.velridor.netanalyzer.R

/**
 * Binding of activity_premium.xml.
 */
class ActivityPremiumBinding(root: View) : ViewDataBinding(root) {
    val premiumTitle: TextView = root.findViewById(R.id.premium_title)
    val premiumPrice: TextView = root.findViewById(R.id.premium_price)
    val buyButton: Button = root.findViewById(R.id.buy_button)
    val continueFreeButton: Button = root.findViewById(R.id.continue_free_button)
    val privacyPolicyButton: Button = root.findViewById(R.id.privacy_policy_button)
    val termsOfUseButton: Button = root.findViewById(R.id.terms_of_use_button)
}
