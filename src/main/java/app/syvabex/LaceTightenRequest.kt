/*
 * A request with no payload beyond an optional not-connected callback, which defaults to null.
 */
package app.syvabex

internal data class LaceTightenRequest(
        override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null
) : FirmwareVersioned(), HasNotConnectedCallback {
    override val description: String get() = "LaceTightenRequest"
}
