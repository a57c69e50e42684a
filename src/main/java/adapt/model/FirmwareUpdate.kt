package adapt.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a Firmware Update
 *
 * @property update If an update is available for the device
 * @property version The version number of the update
 * @property beta Whether this update is a beta
 * @property forceUpdate Whether this update is forced
 * @property md5 The md5 checksum for the file
 * @property url The URL of the update file
 * @constructor Creates an update
 * @throws IllegalStateException If an update message is requested with a missing field
 */
data class FirmwareUpdate(
    val update: Boolean = false,
    val version: String? = null,
    val beta: Boolean = false,
    val forceUpdate: Boolean = false,
    val md5: String? = null,
    val url: String? = null
) : Parcelable {
    /**
     * An update that is present must carry version, md5 and url; any of them null throws
     * IllegalStateException. With update false all three may be null.
     */
    init {
        if (update) check(version != null) { "Version cannot be null if there is an update present" }
        if (update) check(md5 != null) { "md5 cannot be null if there is an update present" }
        if (update) check(url != null) { "url cannot be null if there is an update present" }
    }

    override fun toString(): String =
        "NordaNorCheckFirmwareUpdate(update=$update, version=$version, beta=$beta, forceUpdate=$forceUpdate" +
            ", md5=$md5, url=$url)"

    override fun describeContents(): Int = 0

    /**
     * Field order here is the wire format and must match createFromParcel exactly. Booleans go out
     * as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(update.toInt())
        out.writeString(version)
        out.writeInt(beta.toInt())
        out.writeInt(forceUpdate.toInt())
        out.writeString(md5)
        out.writeString(url)
    }

    private fun Boolean.toInt(): Int = if (this) 1 else 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirmwareUpdate> = object : Parcelable.Creator<FirmwareUpdate> {
            override fun newArray(size: Int): Array<FirmwareUpdate?> = arrayOfNulls(size)

            // This goes through the constructor, so the init checks run again. A parcel with
            // update set and a null string fails here with IllegalStateException.
            override fun createFromParcel(parcel: Parcel): FirmwareUpdate {
                val update = parcel.readInt() != 0
                val version = parcel.readString()
                val beta = parcel.readInt() != 0
                val forceUpdate = parcel.readInt() != 0
                val md5 = parcel.readString()
                val url = parcel.readString()
                return FirmwareUpdate(update, version, beta, forceUpdate, md5, url)
            }
        }
    }
}
