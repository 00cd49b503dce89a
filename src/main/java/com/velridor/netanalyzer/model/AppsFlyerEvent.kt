/*
 * Carries an isOrganic flag and an afSub1 string through a Parcel, writing the flag as an int and
 * then the string, and CREATOR must read them back in that same order.
 */
package com.velridor.netanalyzer.model

import android.os.Parcel
import android.os.Parcelable

class AppsFlyerEvent(var isOrganic: Boolean = true, var afSub1: String = "") : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppsFlyerEvent> {
            override fun createFromParcel(parcel: Parcel) = AppsFlyerEvent(
                parcel.readInt() != 0,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<AppsFlyerEvent?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt((if (isOrganic) 1 else 0))
        parcel.writeString(afSub1)
    }

    override fun describeContents() = 0
}
