/*
 * Holds the display data for one list row, including its background and line-visibility flags.
 */
package com.velridor.netanalyzer.model

import com.velridor.netanalyzer.R
import com.velridor.netanalyzer.model.enums.ItemType

/**
 * itemType has no default, so every construction must supply it.
 */
class InfoItem(var itemName: String = "", var itemValue: String = "", var itemType: ItemType, var isTopLineVisible: Boolean = false,
               var isBottomLineVisible: Boolean = false, var backgroundDrawable: Int = R.drawable.list_item_middle, var stateRes: Int = 0)
