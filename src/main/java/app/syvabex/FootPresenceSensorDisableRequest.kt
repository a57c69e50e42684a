/*
 * An internal request to disable the foot presence sensor; its not-connected callback defaults to
 * null.
 */
package app.syvabex

internal data class FootPresenceSensorDisableRequest(
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null
) : FirmwareVersioned(),
    HasNotConnectedCallback {
    override val description: String
        get() = "FootPresenceSensorDisableRequest"
}
