/*
 * A request to add a device mode, with callbacks for invalid input and for a mode that already
 * exists.
 */
package app.syvabex

import app.adapt.kit.NordaNorDeviceMode

data class ModeAddRequest(
    val nordaNorDeviceMode: NordaNorDeviceMode,
    val invalidInput: (NordaNorInvalidParameter) -> Unit,
    val modeAlreadyExists: (NordaNorNotProcessedInvalidObject)-> Unit
) : FirmwareVersioned() {
    override val description: String
        get() = "ModeAddRequest[mode: ${nordaNorDeviceMode.describe()}]"
}
