/*
 * Battery-level request whose only field is an optional not-connected callback, which defaults to
 * null.
 */
package app.syvabex

data class BatteryGetRequest(override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null) :
    FirmwareVersioned(), HasNotConnectedCallback {
    override val description: String get() = "BatteryGetRequest"
}
