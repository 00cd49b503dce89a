/*
 * Fills one list row from an InfoItem: sets the binding variable, the container background from
 * the item's drawable id, and both separator lines.
 */
package com.velridor.netanalyzer.view.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velridor.netanalyzer.databinding.ViewTypeInfoBinding
import com.velridor.netanalyzer.model.InfoItem

class CellInfoViewHolder(val binding: ViewTypeInfoBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(infoItem: InfoItem) {
        binding.cellInfo = infoItem
        binding.infoContainer.background =
                binding.root.resources.getDrawable(infoItem.backgroundDrawable, null)
        // INVISIBLE rather than GONE keeps the line's space, so row heights stay the same
        // whichever separators show.
        binding.topSeparator.visibility =
                if (infoItem.isTopLineVisible) View.VISIBLE else View.INVISIBLE
        binding.bottomSeparator.visibility =
                if (infoItem.isBottomLineVisible) View.VISIBLE else View.INVISIBLE
        binding.executePendingBindings()
    }
}
