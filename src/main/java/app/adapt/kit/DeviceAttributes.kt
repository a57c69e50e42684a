/*
 * Bundles a device's lacing position and LED color into one Parcelable value, written and read as
 * two nested values back to back. writeToParcel and CREATOR.createFromParcel must keep the same
 * order: the lacing position first, then the color.
 */
package app.adapt.kit

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class DeviceAttributes(
    val lacingPosition: LacingPosition,
    val nordaNorDeviceColor: NordaNorDeviceColor
) : Parcelable {

    fun describe(): String {
        return "DeviceAttributes[lacePosition: $lacingPosition ${nordaNorDeviceColor.describe()}]"
    }

    override fun toString(): String {
        return "NordaNorDeviceAttributes(lacingPosition=$lacingPosition, nordaNorDeviceColor=$nordaNorDeviceColor)"
    }

    companion object CREATOR : Parcelable.Creator<DeviceAttributes> {
        override fun createFromParcel(parcel: Parcel): DeviceAttributes {
            // Reads in the order writeToParcel wrote them: the LacingPosition through the
            // parcelize-generated creator, then the color through its own CREATOR.
            return DeviceAttributes(
                parcelableCreator<LacingPosition>().createFromParcel(parcel),
                NordaNorDeviceColor.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<DeviceAttributes?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        lacingPosition.writeToParcel(parcel, flags)
        nordaNorDeviceColor.writeToParcel(parcel, flags)
    }
}
