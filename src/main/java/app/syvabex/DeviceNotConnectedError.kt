/*
 * Describes a requested action that could not run because the device was not connected and
 * authenticated. It keeps the device id, the adapt identifier, the underlying throwable and the
 * requested action name. It is parcelled field by field, and CREATOR reads the same four values in
 * the same order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class DeviceNotConnectedError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable,
    val requested: String
) : RequestError(id, adaptIdentifier, error), Parcelable {

    override val details: String
        get()
        {
            // Example: requested = "sync" and id = "A1" give "The requested action: sync could not
            // be completed for deviceId: A1." followed by the state sentence.
            return "The requested action: $requested could not be completed for deviceId: $id. " +
                    "Device is not in a CONNECTED_AND_AUTHENTICATED state."
        }

    override val typeName: String
        get() = "DeviceNotConnectedError"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        adaptIdentifier.writeToParcel(dest, flags)
        dest.writeSerializable(error)
        dest.writeString(requested)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceNotConnectedError> {
        override fun createFromParcel(parcel: Parcel): DeviceNotConnectedError {
            return DeviceNotConnectedError(parcel.readString()!!,
                AdaptIdentifier.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as Throwable,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DeviceNotConnectedError?> {
            return arrayOfNulls(size)
        }
    }
}
