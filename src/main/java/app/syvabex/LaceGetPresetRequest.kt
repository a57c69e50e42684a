/*
 * Firmware-versioned request with an optional not-connected callback, null by default, and a fixed
 * description string.
 */
package app.syvabex

data class LaceGetPresetRequest(override val notConnected: Function1<NordaNorDeviceNotConnectedError, Unit>? = null): FirmwareVersioned(), HasNotConnectedCallback {
    override val description: String
        get() = "LaceGetPresetRequest"
}
