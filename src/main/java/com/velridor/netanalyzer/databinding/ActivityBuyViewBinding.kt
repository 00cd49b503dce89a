/*
 * Gives typed access to the web view and buy button of the buy-view layout, each looked up once
 * under the root when the binding is built.
 */
package com.velridor.netanalyzer.databinding

import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.databinding.ViewDataBinding
import com.velridor.netanalyzer.R

/**
 * Binding of activity_buy_view.xml.
 */
class ActivityBuyViewBinding(root: View) : ViewDataBinding(root) {
    val webView: WebView = root.findViewById(R.id.web_view)
    val webViewBuyButton: Button = root.findViewById(R.id.web_view_buy_button)
}
