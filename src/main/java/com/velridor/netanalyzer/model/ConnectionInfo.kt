/*
 * Parcels a connection flag and a ConnectionState, writing the flag as an int and then the state
 * as its enum name, which CREATOR reads back in the same order.
 */
package com.velridor.netanalyzer.model

import android.os.Parcel
import android.os.Parcelable
import com.velridor.netanalyzer.model.enums.ConnectionState

class ConnectionInfo(var isConnected: Boolean = false, var connectionState: ConnectionState = ConnectionState.DISCONNECTED) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConnectionInfo> {
            override fun createFromParcel(parcel: Parcel)= ConnectionInfo(
                    parcel.readInt() != 0,
                    ConnectionState.valueOf(parcel.readString()!!)
            )
            override fun newArray(size: Int): Array<ConnectionInfo?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt((if (isConnected) 1 else 0))
        parcel.writeString(connectionState.name)
    }

    override fun describeContents() = 0
}
