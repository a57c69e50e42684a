/*
 * Parcelable result that pairs an adapt identifier with its paired devices. The parcel layout is
 * the identifier, then the device count, then each device in list order. writeToParcel produces
 * this layout and UpdatedLocallyCreator reads it back, so any change to one side must be mirrored
 * on the other. Equality and hashing use both the identifier and the ordered device list.
 */
package app.adapt.kit

import android.os.Parcel
import android.os.Parcelable
import app.syvabex.AdaptIdentifier

class UpdatedLocally(
    override val adaptIdentifier: AdaptIdentifier,
    override val devices: List<PairedDevices>
) : DevicesResult(adaptIdentifier, devices) {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdatedLocally> = UpdatedLocallyCreator()
    }

    class UpdatedLocallyCreator : Parcelable.Creator<UpdatedLocally> {
            /**
             * Reads the fields in the same order writeToParcel writes them, because a mismatch
             * would shift every later read.
             */
            override fun createFromParcel(parcel: Parcel): UpdatedLocally {
                val adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel)
                // The device count precedes the devices themselves
                val size = parcel.readInt()
                // The list is presized to the count that was read, and a count of zero yields an
                // empty list.
                val devices = ArrayList<PairedDevices>(size)
                for (index in 0 until size) {
                    devices.add(PairedDevices.CREATOR.createFromParcel(parcel))
                }
                return UpdatedLocally(adaptIdentifier, devices)
            }

            override fun newArray(size: Int): Array<UpdatedLocally?> {
                return arrayOfNulls(size)
            }
        }

    override fun writeToParcel(out: Parcel, flags: Int) {
        adaptIdentifier.writeToParcel(out, flags)
        out.writeInt(devices.size)
        for (device in devices) {
            device.writeToParcel(out, flags)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdatedLocally) return false

        if (adaptIdentifier != other.adaptIdentifier) return false
        if (devices != other.devices) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines both hashes with multiplier 31. For example, an identifier hash of 2 and a list
        // hash of 5 give 67.
        return adaptIdentifier.hashCode() * 31 + devices.hashCode()
    }

    override fun toString(): String {
        return "UpdatedLocally(adaptIdentifier=$adaptIdentifier, devices=$devices)"
    }

    override fun describeContents(): Int {
        return 0
    }

}
