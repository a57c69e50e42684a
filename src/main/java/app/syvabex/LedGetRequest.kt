/*
 * LED get request whose not-connected callback defaults to null; description and toString use the
 * spelling LEDGetRequest.
 */
package app.syvabex

data class LedGetRequest(
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null
) : FirmwareVersioned(), HasNotConnectedCallback {

    override val description: String get() {
        return "LEDGetRequest"
    }

    override fun toString(): String = "LEDGetRequest(notConnected=$notConnected)"
}
