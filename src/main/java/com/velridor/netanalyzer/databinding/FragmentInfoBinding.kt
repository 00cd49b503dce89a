/*
 * Exposes the recycler view of the info fragment's layout, found once by id when the binding is
 * built.
 */
package com.velridor.netanalyzer.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.velridor.netanalyzer.R

/**
 * Binding of fragment_info.xml.
 */
class FragmentInfoBinding(root: View) : ViewDataBinding(root) {
    val itemsRecyclerView: RecyclerView = root.findViewById(R.id.items_recycler_view)
}
