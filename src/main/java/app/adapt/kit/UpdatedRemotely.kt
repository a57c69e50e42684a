/*
 * A devices result for remotely updated paired devices, parcelled as the identifier, then a device
 * count, then each device in list order.
 */
package app.adapt.kit

import android.os.Parcel
import android.os.Parcelable
import app.syvabex.AdaptIdentifier

data class UpdatedRemotely(
    override val adaptIdentifier: AdaptIdentifier,
    override val devices: List<PairedDevices>
) : DevicesResult(adaptIdentifier, devices) {
    companion object CREATOR : Parcelable.Creator<UpdatedRemotely> {
        override fun createFromParcel(parcel: Parcel): UpdatedRemotely {
            val adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel)
            // Devices are written as a count followed by each device without a null marker
            val size = parcel.readInt()
            // The count sizes the list up front. For example, a written count of 2 makes the loop
            // read exactly two PairedDevices records after the identifier.
            val devices = ArrayList<PairedDevices>(size)
            for (index in 0 until size) {
                devices.add(PairedDevices.CREATOR.createFromParcel(parcel))
            }
            return UpdatedRemotely(
                adaptIdentifier,
                devices
            )
        }

        override fun newArray(size: Int): Array<UpdatedRemotely?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        adaptIdentifier.writeToParcel(dest, flags)
        // The count must come before the devices because createFromParcel reads it to know how
        // many records follow.
        dest.writeInt(devices.size)
        for (device in devices) {
            device.writeToParcel(dest, flags)
        }
    }
}
