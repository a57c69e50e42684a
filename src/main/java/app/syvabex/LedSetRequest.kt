/*
 * Describes a request to set a device LED to a given color, with an optional callback for when the
 * device is not connected. It is not parcelled, and its equality and hashing use the color and the
 * callback.
 */
package app.syvabex

import app.adapt.kit.NordaNorDeviceColor

class LedSetRequest(
    val color: NordaNorDeviceColor,
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null
    ) : FirmwareVersioned(), HasNotConnectedCallback {

    override val description: String
        get() = "LEDSetRequest[color: ${color.describe()}]"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LedSetRequest) return false

        if (color != other.color) return false
        if (notConnected != other.notConnected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = color.hashCode()
        // A null callback contributes 0 to the hash.
        result = 31 * result + (notConnected?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LEDSetRequest(adaptKtiDeviceColor=$color, notConnected=$notConnected)"
    }
}
