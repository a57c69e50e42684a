/*
 * Carries a gesture notification for one shoe, tagged with its event UUID, across a Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the same three fields in the same order:
 * event UUID, shoe name, notification.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

import com.jalsalix.adapt.adk.model.AdaptGestureNotification

import events.EventUuid

data class GestureStatsNotificationResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe,
    val gestureNotification: AdaptGestureNotification
) : DeviceControllerResult() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        eventUUID.writeToParcel(parcel, flags)
        // The shoe travels as its name string, and createFromParcel rebuilds it with Shoe.valueOf,
        // which fails on a name it does not accept.
        parcel.writeString(shoe.name)
        gestureNotification.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GestureStatsNotificationResult> {
        override fun createFromParcel(parcel: Parcel): GestureStatsNotificationResult {
            return GestureStatsNotificationResult(
                EventUuid.CREATOR.createFromParcel(parcel),
                Shoe.valueOf(parcel.readString()!!),
                AdaptGestureNotification.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<GestureStatsNotificationResult?> {
            return arrayOfNulls(size)
        }
    }
}
