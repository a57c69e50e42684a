/*
 * Request to delete a device mode, carrying a callback to use when the mode does not exist. Its
 * description embeds the mode's describe() text.
 */
package app.syvabex

import app.adapt.kit.NordaNorDeviceMode

data class ModeDeleteRequest(val nordaNorDeviceMode: NordaNorDeviceMode, val modeDoesNotExist: (NordaNorNotProcessedInvalidObject) -> Unit) : FirmwareVersioned() {
    override val description: String get() = "ModeDeleteRequest[mode: ${nordaNorDeviceMode.describe()}]"
}
