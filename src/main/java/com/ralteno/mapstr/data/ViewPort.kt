/*
 * Holds the min and max LatLng corners of a map region and makes it a Parcelable. writeToParcel
 * writes min and then max, and the Creator exposed as CREATOR reads them back in that same order.
 */
package com.ralteno.mapstr.data

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

data class ViewPort(
        val min: LatLng,
        val max: LatLng) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(min, flags)
        out.writeParcelable(max, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ViewPort> {
        override fun createFromParcel(parcel: Parcel): ViewPort {
            // Reads must keep the order used in writeToParcel, min before max; if either read
            // returns null, !! throws.
            return ViewPort(
                min = parcel.readParcelable(ViewPort::class.java.classLoader)!!,
                max = parcel.readParcelable(ViewPort::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): kotlin.Array<ViewPort?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ViewPort> =
            Creator()
    }
}
