/*
 * Wraps a failure to obtain a serial number, keeping the id, device identifier and underlying
 * Throwable. The parcel order is id, identifier, then the serialized Throwable.
 * GestureStatisticsGetError writes its throwable first instead, so each CREATOR must mirror its
 * own writeToParcel.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

public data class SerialNumberError public constructor(
    public override val id: String,
    public override val adaptIdentifier: AdaptIdentifier,
    public override val error: Throwable
) : RequestError(id, adaptIdentifier, error) {
    override val typeName: String
        get() = "SerialNumberError"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        adaptIdentifier.writeToParcel(dest, flags)
        // Written last, so it must also be read last. It fails at write time if the error is not
        // serializable.
        dest.writeSerializable(error)
    }

    override fun describeContents(): Int {
        return 0
    }

    public companion object CREATOR : Parcelable.Creator<SerialNumberError> {
        override fun createFromParcel(parcel: Parcel): SerialNumberError {
            return SerialNumberError(
                parcel.readString() as String,
                AdaptIdentifier.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as Throwable
            )
        }

        override fun newArray(size: Int): Array<SerialNumberError?> {
            return arrayOfNulls(size)
        }
    }
}
