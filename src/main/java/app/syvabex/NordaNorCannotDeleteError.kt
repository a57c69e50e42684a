/*
 * Error for a delete-pair request that was refused because devices remain connected through
 * another application. It carries the identifier, the device list text and an optional device id.
 * The parcel holds these three values in the order identifier, devices, deviceId. The creator
 * rebuilds the object through the constructor, which regenerates message.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

/** This error is received if a DeletePair request could not be processed because the device(s)
 * are still connected through another application.
 */
class NordaNorCannotDeleteError(val identifier: AdaptIdentifier,
                                val devices: String,
                                val deviceId: String?) : AdaptIdentifiedError(identifier), Parcelable {

    /**
     * The message is built once at construction; a null deviceId appears as the text "null" in it.
     */
    override val message: String = "The DeletePair Request from for: $deviceId could not be processed. " +
            "Device(s) $devices are still connected through another application."

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NordaNorCannotDeleteError> = NordaNorCannotDeleteErrorCreator()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NordaNorCannotDeleteError

        // message is left out of equals because it is derived from the compared fields.
        if (identifier != other.identifier) return false
        if (devices != other.devices) return false
        if (deviceId != other.deviceId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + devices.hashCode()
        // A null deviceId contributes 0, which keeps the hash consistent with equals for absent
        // ids.
        result = 31 * result + (deviceId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NordaNorCannotDeleteError(identifier=$identifier, devices=$devices, deviceId=$deviceId)"
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        identifier.writeToParcel(parcel, flags)
        parcel.writeString(devices)
        // deviceId may be null; Parcel records the null, and readString returns null for it, so
        // the nullable field survives the round trip.
        parcel.writeString(deviceId)
    }

    private class NordaNorCannotDeleteErrorCreator : Parcelable.Creator<NordaNorCannotDeleteError> {
        override fun createFromParcel(parcel: Parcel): NordaNorCannotDeleteError {
            val identifier: AdaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel)
            // devices is non-null, so the cast fails if the parcel holds null here.
            val devices = parcel.readString() as String
            val deviceId = parcel.readString()

            return NordaNorCannotDeleteError(identifier, devices, deviceId)
        }

        override fun newArray(size: Int): Array<NordaNorCannotDeleteError?> {
            return arrayOfNulls(size)
        }
    }
}
