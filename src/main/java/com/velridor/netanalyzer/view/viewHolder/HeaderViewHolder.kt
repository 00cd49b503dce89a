/*
 * Section header row: puts the InfoItem into the header binding variable and applies it at once,
 * so a recycled row shows the new label straight away.
 */
package com.velridor.netanalyzer.view.viewHolder

import androidx.recyclerview.widget.RecyclerView
import com.velridor.netanalyzer.databinding.ViewTypeHeaderBinding
import com.velridor.netanalyzer.model.InfoItem

class HeaderViewHolder(val binding: ViewTypeHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(infoItem: InfoItem) {
        binding.header = infoItem
        binding.executePendingBindings()
    }
}
