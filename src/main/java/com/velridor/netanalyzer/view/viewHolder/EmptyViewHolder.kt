/*
 * Row holder with no binding or bind step; it wraps any given view.
 */
package com.velridor.netanalyzer.view.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
