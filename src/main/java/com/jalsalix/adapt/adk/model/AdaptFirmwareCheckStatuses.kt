/*
 * Bundles left and right firmware statuses into one Parcelable, writing each nested status as a
 * Parcelable and reading them back in left-then-right order.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable

data class AdaptFirmwareCheckStatuses(
    val leftStatus: AdaptFirmwareStatus,
    val rightStatus: AdaptFirmwareStatus
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(leftStatus, flags)
        out.writeParcelable(rightStatus, flags)
    }

    companion object CREATOR : Parcelable.Creator<AdaptFirmwareCheckStatuses> {
        /**
         * Both reads use this class's loader to resolve the status type, and each !! throws if a
         * null was stored.
         */
        override fun createFromParcel(parcel: Parcel) =
            AdaptFirmwareCheckStatuses(
                parcel.readParcelable(AdaptFirmwareCheckStatuses::class.java.classLoader)!!,
                parcel.readParcelable(AdaptFirmwareCheckStatuses::class.java.classLoader)!!
            )

        override fun newArray(size: Int): Array<AdaptFirmwareCheckStatuses?> = arrayOfNulls(size)
    }
}
