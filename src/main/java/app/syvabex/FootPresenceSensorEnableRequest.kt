/*
 * Internal request to enable the foot-presence sensor, with an optional callback for when the
 * device is not connected. Equality and hash depend only on that callback, so instances without
 * one are equal and hash to 0.
 */
package app.syvabex

internal class FootPresenceSensorEnableRequest(
    override val notConnected: Function1<NordaNorDeviceNotConnectedError, Unit>? = null
) : FirmwareVersioned(), HasNotConnectedCallback {

    override val description: String
        get() = "FootPresenceSensorEnableRequest"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FootPresenceSensorEnableRequest

        return notConnected == other.notConnected
    }

    override fun hashCode(): Int {
        return notConnected?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "FootPresenceSensorEnableRequest(notConnected=$notConnected)"
    }


}
