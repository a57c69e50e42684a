/*
 * Describes an error for a request made while the targeted devices are not connected. The shoe
 * supplies the identifier, and the message tells the caller to connect first. Only the shoe and
 * the optional device id are parcelled.
 */
package app.syvabex

import nordanor.controller.NordaNorIdentifierShoe
import android.os.Parcel
import android.os.Parcelable

public data class NordaNorDeviceNotConnectedError(
    private val shoe: NordaNorIdentifierShoe, private val deviceId: String?
) : AdaptIdentifiedError(shoe.identifier) {
    /**
     * A null deviceId is still interpolated into the message, so it reads "for device(s) null".
     */
    override val message: String =
        "The request of: ${shoe.shoe} for device(s) $deviceId could not be processed as the devices are not currently connected. Call connect on the device(s) first"

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String = "NordaNorDeviceNotConnected(shoe=$shoe, deviceId=$deviceId)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        shoe.writeToParcel(out, flags)
        // deviceId may be null. readString returns that null on the way back, so the reader
        // applies no !! here.
        out.writeString(deviceId)
    }

    companion object CREATOR : Parcelable.Creator<NordaNorDeviceNotConnectedError> {
        override fun createFromParcel(parcel: Parcel): NordaNorDeviceNotConnectedError {
            return NordaNorDeviceNotConnectedError(
                NordaNorIdentifierShoe.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NordaNorDeviceNotConnectedError?> {
            return arrayOfNulls(size)
        }
    }


}
