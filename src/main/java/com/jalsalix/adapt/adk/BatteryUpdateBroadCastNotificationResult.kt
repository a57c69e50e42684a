/*
 * Carries a battery reading for one shoe through Android Parcels. writeToParcel writes three parts
 * in order: the event id, then the shoe's name as a string, then the battery's own parcel data.
 * CREATOR reads them back in that same order.
 */
package com.jalsalix.adapt.adk

import com.jalsalix.adapt.adk.model.Battery
import events.EventUuid

/**
 * Represents a battery update result for a shoe.
 */
data class BatteryUpdateBroadCastNotificationResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe,
    val battery: Battery
) : DeviceControllerResult() {
    override fun describeContents() = 0

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        eventUUID.writeToParcel(out, flags)
        // Writing the shoe as a string lets createFromParcel rebuild it with Shoe.valueOf.
        // Changing this form means changing that read as well.
        out.writeString(shoe.name)
        battery.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<BatteryUpdateBroadCastNotificationResult> =
            object : android.os.Parcelable.Creator<BatteryUpdateBroadCastNotificationResult> {
                override fun createFromParcel(parcel: android.os.Parcel): BatteryUpdateBroadCastNotificationResult {
                    // Each read must follow the write order above. Reading out of order would hand
                    // the bytes of one field to the wrong reader.
                    return BatteryUpdateBroadCastNotificationResult(
                        EventUuid.CREATOR.createFromParcel(parcel),
                        Shoe.valueOf(parcel.readString()!!),
                        Battery.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<BatteryUpdateBroadCastNotificationResult?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
