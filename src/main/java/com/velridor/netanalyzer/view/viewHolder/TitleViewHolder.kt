/*
 * Title row: sets the InfoItem as the title binding variable and applies it immediately instead of
 * at the next frame.
 */
package com.velridor.netanalyzer.view.viewHolder

import androidx.recyclerview.widget.RecyclerView
import com.velridor.netanalyzer.databinding.ViewTypeTitleBinding
import com.velridor.netanalyzer.model.InfoItem

class TitleViewHolder(val binding: ViewTypeTitleBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(infoItem: InfoItem) {
        binding.title = infoItem
        binding.executePendingBindings()
    }
}
