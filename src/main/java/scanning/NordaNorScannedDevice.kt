/*
 * Describes one device seen in a scan: model, address, scan identifier, device id and signal
 * strength, plus a flag set when the id ends in R. Equality compares every field except
 * modelStyleColor, and the hash uses only the address.
 */
package scanning

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NordaNorScannedDevice(
    val modelStyleColor: String,
    val address: String,
    val scanIdentifier: String,
    val deviceId: String,
    val rssi: Int
) : Parcelable {

    /**
     * Derived from deviceId at construction, so copy() recomputes it: a right shoe's id ends in
     * "R" (either case), as NordaNorDevice reads it.
     */
    val startsWithR = deviceId.endsWith('R', ignoreCase = true)
    val doesNotStartWithR = !startsWithR

    /**
     * Single-line dump of every constructor field, without the derived flags, for logging.
     */
    fun toLogString(): String {
        return buildString {
            append("NordaNorScannedDevice[")
            append("scanIdentifier: ").append(scanIdentifier)
            append(" modelStyleColor: ").append(modelStyleColor)
            append(" address: ").append(address)
            append(" deviceId: ").append(deviceId)
            append(" rssi: ").append(rssi)
            append("]")
        }
    }

    // modelStyleColor is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NordaNorScannedDevice

        if (address != other.address) return false
        if (scanIdentifier != other.scanIdentifier) return false
        if (deviceId != other.deviceId) return false
        if (startsWithR != other.startsWithR) return false
        if (doesNotStartWithR != other.doesNotStartWithR) return false
        // rssi takes part, so two sightings of the same device with different signal strengths are
        // not equal.
        return rssi == other.rssi
    }

    /**
     * Hashing only the address keeps equal objects on equal hashes, since equals also requires the
     * same address.
     */
    override fun hashCode(): Int {
        return address.hashCode()
    }
}
