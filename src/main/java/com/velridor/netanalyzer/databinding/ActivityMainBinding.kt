/*
 * Exposes the main screen's toolbar and bottom navigation, and wraps the included toolbar layout
 * in its own binding, so its premium button is searched only inside that include.
 */
package com.velridor.netanalyzer.databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velridor.netanalyzer.R

/**
 * Binding of activity_main.xml.
 */
class ActivityMainBinding(root: View) : ViewDataBinding(root) {
    val mainToolbar: Toolbar = root.findViewById(R.id.main_toolbar)
    val bottomNavigation: BottomNavigationView = root.findViewById(R.id.bottom_navigation)
    val toolbarInclude = LayoutToolbarBinding(root.findViewById(R.id.toolbar_include))
}
