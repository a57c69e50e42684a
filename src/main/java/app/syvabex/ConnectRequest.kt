/*
 * Request to connect, carrying an optional callback for a device that is already connected.
 * Equality and hashing depend only on that callback, so two requests without one are equal and
 * both hash to 0.
 */
package app.syvabex

class ConnectRequest(val alreadyConnected: Function1<NordaNorDeviceAlreadyConnected, Unit>? = null) : FirmwareVersioned() {

    override val description: String
        get() = "ConnectRequest"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ConnectRequest

        return alreadyConnected == other.alreadyConnected
    }

    override fun hashCode(): Int {
        return alreadyConnected?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ConnectRequest(alreadyConnected=$alreadyConnected)"
    }
}
