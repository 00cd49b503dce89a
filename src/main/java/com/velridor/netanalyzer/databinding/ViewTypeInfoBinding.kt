/*
 * Binds a list info row with name and value texts, plus a container and two separators left public
 * for the caller; inflate creates the row with no parent, and setting cellInfo refreshes both
 * texts.
 */
package com.velridor.netanalyzer.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.velridor.netanalyzer.R
import com.velridor.netanalyzer.model.InfoItem

/**
 * Binding of view_type_info.xml.
 */
class ViewTypeInfoBinding(root: View) : ViewDataBinding(root) {
    val infoContainer: View = root.findViewById(R.id.info_container)
    val topSeparator: View = root.findViewById(R.id.top_separator)
    val bottomSeparator: View = root.findViewById(R.id.bottom_separator)
    private val infoName: TextView = root.findViewById(R.id.info_name)
    private val infoValue: TextView = root.findViewById(R.id.info_value)

    /**
     * Name and value are written together on each set, and null blanks both.
     */
    var cellInfo: InfoItem? = null
        set(value) {
            field = value
            infoName.text = value?.itemName
            infoValue.text = value?.itemValue
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ViewTypeInfoBinding(inflater.inflate(R.layout.view_type_info, null, false))
    }
}
