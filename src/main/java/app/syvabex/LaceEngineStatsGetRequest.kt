/*
 * Request for lace engine statistics, with an optional not-connected callback supplied through
 * HasNotConnectedCallback. equals compares only that callback, and hashCode returns its hash, or 0
 * when it is absent.
 */
package app.syvabex

class LaceEngineStatsGetRequest(
    override val notConnected: Function1<NordaNorDeviceNotConnectedError, Unit>? = null
) : FirmwareVersioned(), HasNotConnectedCallback {

    override val description: String
        get() = "LaceEngineStatsGetRequest"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LaceEngineStatsGetRequest

        if (notConnected != other.notConnected) return false

        return true
    }

    override fun hashCode(): Int {
        return notConnected?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "LaceEngineStatsGetRequest(notConnected=$notConnected)"
    }
}
