package com.velridor.netanalyzer.model.enums

import com.velridor.netanalyzer.R

enum class ConnectionState(val colorRes: Int, val stateIcon: Int ) {
    DISCONNECTED(
        R.color.red,
        R.drawable.ic_state_disconnected
    ),
    CONNECTED(
        R.color.green,
        R.drawable.ic_state_connected
    )
}
