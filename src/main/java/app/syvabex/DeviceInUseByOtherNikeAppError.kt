/*
 * Reports that a request could not go ahead because another application holds the device
 * connection. It passes a fixed Throwable with the message "Device currently in use" to
 * RequestError and exposes the other connection through details. The parcel holds the id, then the
 * other connection, then the identifier, and createFromParcel must read them in that order.
 */
package app.syvabex

import app.nordanor.OtherApplicationConnection
import android.os.Parcel
import android.os.Parcelable

public data class DeviceInUseByOtherNikeAppError(public override val id: String,
 public val otherAppCurrentConnection: OtherApplicationConnection,
 public override val adaptIdentifier: AdaptIdentifier) :
    RequestError(id, adaptIdentifier, Throwable("Device currently in use"))
{
    /**
     * Takes its text from OtherApplicationConnection's toString.
     */
    override val details: String
        get() = "$otherAppCurrentConnection"

    override val typeName: String
        get() = "DeviceInUseByOtherNikeAppError"

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(id)
        otherAppCurrentConnection.writeToParcel(dest, flags)
        adaptIdentifier.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    public companion object CREATOR : Parcelable.Creator<DeviceInUseByOtherNikeAppError> {
        override fun createFromParcel(parcel: Parcel): DeviceInUseByOtherNikeAppError
        {
            // The fixed Throwable is never written. The constructor builds a new one, so no stack
            // trace crosses the parcel.
            return DeviceInUseByOtherNikeAppError(parcel.readString() as String,
                                                  OtherApplicationConnection.CREATOR.createFromParcel(parcel),
                                                  AdaptIdentifier.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<DeviceInUseByOtherNikeAppError?>
        {
            return arrayOfNulls(size)
        }
    }
}
