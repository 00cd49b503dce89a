/*
 * Feeds a RecyclerView from a list of InfoItem, using one of three row layouts per item.
 * getItemViewType turns each item's ItemType into a view-type constant, onCreateViewHolder
 * inflates the matching binding for that constant, and onBindViewHolder casts the holder back by
 * the same constant before binding the item. The whole list is swapped through update.
 */
package com.velridor.netanalyzer.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velridor.netanalyzer.R
import com.velridor.netanalyzer.constants.ViewTypeConstants
import com.velridor.netanalyzer.databinding.ViewTypeHeaderBinding
import com.velridor.netanalyzer.databinding.ViewTypeInfoBinding
import com.velridor.netanalyzer.databinding.ViewTypeTitleBinding
import com.velridor.netanalyzer.model.InfoItem
import com.velridor.netanalyzer.model.enums.ItemType
import com.velridor.netanalyzer.view.viewHolder.CellInfoViewHolder
import com.velridor.netanalyzer.view.viewHolder.EmptyViewHolder
import com.velridor.netanalyzer.view.viewHolder.HeaderViewHolder
import com.velridor.netanalyzer.view.viewHolder.TitleViewHolder

/**
 * The given list reference is kept as is, and rows change only through update.
 */
class InfoAdapter constructor(private val context: Context, private var itemsList: List<InfoItem> = arrayListOf())
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The when has no else, so each ItemType value needs a branch here; a TYPE_TITLE item maps to
     * VIEW_TYPE_TITLE, which later selects TitleViewHolder.
     */
    override fun getItemViewType(position: Int) = when (itemsList[position].itemType) {
        ItemType.TYPE_HEADER -> ViewTypeConstants.VIEW_TYPE_HEADER
        ItemType.TYPE_INFO -> ViewTypeConstants.VIEW_TYPE_INFO
        ItemType.TYPE_TITLE -> ViewTypeConstants.VIEW_TYPE_TITLE
    }

    /**
     * Any unmatched view type gets an empty row, inflated against parent without attaching.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewTypeConstants.VIEW_TYPE_HEADER -> HeaderViewHolder(ViewTypeHeaderBinding.inflate(LayoutInflater.from(context)))
            ViewTypeConstants.VIEW_TYPE_INFO -> CellInfoViewHolder(ViewTypeInfoBinding.inflate(LayoutInflater.from(context)))
            ViewTypeConstants.VIEW_TYPE_TITLE -> TitleViewHolder(ViewTypeTitleBinding.inflate(LayoutInflater.from(context)))
            else -> EmptyViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.empty_item, parent, false)
            )
        }
    }

    override fun getItemCount() = itemsList.size

    /**
     * itemViewType is the value getItemViewType gave when this holder was created, so each cast
     * matches its holder; other types stay unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            ViewTypeConstants.VIEW_TYPE_HEADER -> (holder as HeaderViewHolder).bind(itemsList[position])
            ViewTypeConstants.VIEW_TYPE_INFO -> (holder as CellInfoViewHolder).bind(itemsList[position])
            ViewTypeConstants.VIEW_TYPE_TITLE -> (holder as TitleViewHolder).bind(itemsList[position])
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, with no per-item animations.
     */
    fun update(itemsList: List<InfoItem>) {
        this.itemsList = itemsList
        notifyDataSetChanged()
    }
}
