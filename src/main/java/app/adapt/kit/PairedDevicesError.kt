/*
 * Wraps a throwable raised while fetching devices as an error tied to an identifier, and parcels
 * it as the identifier, the throwable in serialized form, then the message.
 */
package app.adapt.kit

import android.os.Parcel
import android.os.Parcelable
import app.syvabex.AdaptIdentifier
import app.syvabex.DeviceError

data class PairedDevicesError(
    override val adaptIdentifier: AdaptIdentifier,
    val error: Throwable,
    override val message: String
) : DeviceError(adaptIdentifier) {

    /**
     * Builds the message from the throwable's string form, for example "An error occurred when
     * retrieving devices. Check java.io.IOException: timeout".
     */
    constructor(adaptIdentifier: AdaptIdentifier, error: Throwable) : this(
        adaptIdentifier = adaptIdentifier,
        error = error,
        message = "An error occurred when retrieving devices. Check $error"
    )

    override fun toString(): String =
        "NordaNorPairedDevicesError(adaptIdentifier=$adaptIdentifier, error=$error, message=$message)"

    companion object CREATOR : Parcelable.Creator<PairedDevicesError> {
        override fun createFromParcel(source: Parcel) = with(source) {
            // Reads in write order; the cast to Throwable throws if the parcel holds null in that
            // slot.
            PairedDevicesError(
                adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(this),
                error = readSerializable() as Throwable,
                message = readString()!!)
        }
        override fun newArray(size: Int) = arrayOfNulls<PairedDevicesError?>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        adaptIdentifier.writeToParcel(parcel, flags)
        // Data-class equality includes error, and Throwable equality is by identity, so a copy
        // read back from a parcel does not equal the original.
        writeSerializable(error)
        writeString(message)
    }
}
