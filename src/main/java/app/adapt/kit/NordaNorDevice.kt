/*
 * Holds a paired device's identity, keys, address and tightness limit, and moves it across Parcels
 * field by field. equals compares all seven constructor fields, while hashCode uses only
 * scanningKey. So two devices that differ only in address or connection flag are unequal but have
 * the same hash. isSameDeviceAs is the looser identity check, on deviceId and scanningKey only.
 */
package app.adapt.kit

import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.widget.AppHelpers
import app.ripley.DhKeyExchange

data class NordaNorDevice(
    val colorway: String?,
    val scanningKey: String,
    val deviceId: String,
    var connectionAddress: String,
    val authenticationKey: String,
    val maxTightness: Int,
    var hasConnectedLocally: Boolean
) : Parcelable {

    init {
        deviceId.endsWith('R', true)
    }

    /**
     * Computed once at construction by hex-decoding authenticationKey and comparing the bytes with
     * DhKeyExchange.FILLER_BYTES. Since the key is a val, the result never goes stale.
     */
    val authKeyValid: Boolean = AppHelpers.fromHex(authenticationKey).contentEquals(DhKeyExchange.FILLER_BYTES)

    fun describe(): String {
        return "NordaNorDevice[colorway: $colorway scanningKey: $scanningKey deviceId: $deviceId connectionAddress: $connectionAddress maxTightness: $maxTightness hasConnectedLocally: $hasConnectedLocally]"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NordaNorDevice

        if (colorway != other.colorway) return false
        if (scanningKey != other.scanningKey) return false
        if (deviceId != other.deviceId) return false
        if (connectionAddress != other.connectionAddress) return false
        if (authenticationKey != other.authenticationKey) return false
        if (maxTightness != other.maxTightness) return false
        if (hasConnectedLocally != other.hasConnectedLocally) return false

        return true
    }

    /**
     * Whether this device is the same device as [other]. It checks [deviceId]
     * and [scanningKey].
     */
    fun isSameDeviceAs(other: NordaNorDevice): Boolean {
        return deviceId == other.deviceId &&
                scanningKey == other.scanningKey
    }

    /**
     * Only scanningKey feeds the hash, so changing the var fields connectionAddress or
     * hasConnectedLocally never moves a device to another hash bucket, and equal devices still
     * share a hash.
     */
    override fun hashCode(): Int {
        return scanningKey.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match CREATOR.createFromParcel, and the Boolean goes out as 1 or
     * 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(colorway)
        parcel.writeString(scanningKey)
        parcel.writeString(deviceId)
        parcel.writeString(connectionAddress)
        parcel.writeString(authenticationKey)
        parcel.writeInt(maxTightness)
        parcel.writeInt(if (hasConnectedLocally) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<NordaNorDevice> {
        override fun createFromParcel(parcel: Parcel): NordaNorDevice {
            // Only colorway may come back null; a null for any other string throws at the !!
            // check.
            return NordaNorDevice(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NordaNorDevice?> {
            return arrayOfNulls(size)
        }
    }
}
