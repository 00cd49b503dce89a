/*
 * Binds a list header row: inflate builds the row with no parent attached, and setting header
 * copies the item's name into the header text.
 */
package com.velridor.netanalyzer.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.velridor.netanalyzer.R
import com.velridor.netanalyzer.model.InfoItem

/**
 * Binding of view_type_header.xml.
 */
class ViewTypeHeaderBinding(root: View) : ViewDataBinding(root) {
    private val headerText: TextView = root.findViewById(R.id.header_text)

    /**
     * Setting null clears the shown text, since itemName is read through a safe call.
     */
    var header: InfoItem? = null
        set(value) {
            field = value
            headerText.text = value?.itemName
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ViewTypeHeaderBinding(inflater.inflate(R.layout.view_type_header, null, false))
    }
}
