/*
 * Binds the premium offer layout that other screens include: its parent view, title, price and buy
 * button, all looked up under the view handed to the constructor.
 */
package com.velridor.netanalyzer.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.velridor.netanalyzer.R

/**
 * Binding of layout_premium.xml.
 */
class LayoutPremiumBinding(root: View) : ViewDataBinding(root) {
    val premiumIncludeParent: View = root.findViewById(R.id.premium_include_parent)
    val premiumTitle: TextView = root.findViewById(R.id.premium_title)
    val premiumPrice: TextView = root.findViewById(R.id.premium_price)
    val buyButton: Button = root.findViewById(R.id.buy_button)
}
