/*
 * Binds a list title row: inflate makes the view with no parent attached, and assigning title puts
 * the item's name into the title text.
 */
package com.velridor.netanalyzer.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.velridor.netanalyzer.R
import com.velridor.netanalyzer.model.InfoItem

/**
 * Binding of view_type_title.xml.
 */
class ViewTypeTitleBinding(root: View) : ViewDataBinding(root) {
    private val titleText: TextView = root.findViewById(R.id.title_text)

    /**
     * A null title leaves the text empty, because the name is read with a safe call.
     */
    var title: InfoItem? = null
        set(value) {
            field = value
            titleText.text = value?.itemName
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ViewTypeTitleBinding(inflater.inflate(R.layout.view_type_title, null, false))
    }
}
