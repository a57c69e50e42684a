/*
 * Error reporting that a connect request targets a device that is already connected. Its
 * identifier comes from the shoe, and its message names the shoe and the device ids. A Parcel
 * holds the shoe first and then the nullable device id, and the creator reads them back in that
 * order.
 */
package app.syvabex

import nordanor.controller.NordaNorIdentifierShoe
import android.os.Parcel
import android.os.Parcelable

data class NordaNorDeviceAlreadyConnected(
    val shoe: NordaNorIdentifierShoe,
    val deviceId: String?
): AdaptIdentifiedError(shoe.identifier) {

    /**
     * Built once at construction; a null deviceId appears as the text "null" in the message.
     */
    override val message: String = "The connect request of: ${shoe.shoe} for device(s) $deviceId is currently connected. No need to call connect"

    override fun writeToParcel(out: Parcel, flags: Int) {
        shoe.writeToParcel(out, flags)
        out.writeString(deviceId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<NordaNorDeviceAlreadyConnected> {
        override fun createFromParcel(parcel: Parcel): NordaNorDeviceAlreadyConnected {
            // The shoe is read before the string, matching the write order; the device id may come
            // back null.
            return NordaNorDeviceAlreadyConnected(NordaNorIdentifierShoe.CREATOR.createFromParcel(parcel), parcel.readString())
        }

        override fun newArray(size: Int): Array<NordaNorDeviceAlreadyConnected?> {
            return arrayOfNulls(size)
        }
    }
}
