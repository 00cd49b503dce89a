/*
 * Bundles a ConnectionInfo and an AppsFlyerEvent into one Parcelable by writing each child's
 * fields back to back in a single parcel, with no length or marker between them.
 */
package com.velridor.netanalyzer.model

import android.os.Parcel
import android.os.Parcelable

class InstallStatus(var connectionInfo: ConnectionInfo = ConnectionInfo(), var appsFlyerEvent: AppsFlyerEvent = AppsFlyerEvent()) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InstallStatus> {
            // The children's fields must be read in the order they were written: connection fields
            // first, then the event's, because each child creator consumes the parcel
            // sequentially.
            override fun createFromParcel(parcel: Parcel) = InstallStatus(
                ConnectionInfo.CREATOR.createFromParcel(parcel),
                AppsFlyerEvent.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<InstallStatus?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        connectionInfo.writeToParcel(parcel, 0)
        appsFlyerEvent.writeToParcel(parcel, 0)
    }
    override fun describeContents() = 0
}
