/*
 * Distinct integer view type ids for header, info, title and placeholder items.
 */
package com.velridor.netanalyzer.constants

class ViewTypeConstants{
    companion object{
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_INFO = 2
        const val VIEW_TYPE_TITLE = 3
        const val VIEW_TYPE_PLACEHOLDER = 0
    }
}
