/*
 * Exposes the premium button of the toolbar layout, looked up once under the given root.
 */
package com.velridor.netanalyzer.databinding

import android.view.View
import android.widget.Button
import androidx.databinding.ViewDataBinding
import com.velridor.netanalyzer.R

/**
 * Binding of layout_toolbar.xml.
 */
class LayoutToolbarBinding(root: View) : ViewDataBinding(root) {
    val premiumButton: Button = root.findViewById(R.id.premium_button)
}
