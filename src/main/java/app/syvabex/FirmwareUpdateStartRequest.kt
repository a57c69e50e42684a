/*
 * Firmware update request carrying a transfer speed level and an optional not-connected callback
 * that defaults to null.
 */
package app.syvabex

import firmware2.Level2

data class FirmwareUpdateStartRequest(
    val firmwareTransferSpeed: Level2,
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null
) : FirmwareVersioned(), HasNotConnectedCallback {

    override val description: String get() {
        return "FirmwareUpdateStartRequest"
    }
}
