/*
 * Internal request to switch the device to a given mode, with a required callback for a mode that
 * is reported as missing. Its description embeds the mode's describe() text. Equality covers the
 * mode, both callbacks and the fixed notConnected value.
 */
package app.syvabex

import app.adapt.kit.NordaNorDeviceMode

internal class ModeSelectRequest(val nordaNorDeviceMode: NordaNorDeviceMode,
                                 val modeDoesNotExist: Function1<NordaNorNotProcessedInvalidObject, Unit>)
    : FirmwareVersioned(), HasNotConnectedCallback {

    /**
     * This is always null for this request, so notConnected never tells two instances apart in
     * equals, and it adds 0 to the hash.
     */
    override val notConnected: Function1<NordaNorDeviceNotConnectedError, Unit>? = null

    override val description: String
        get() = "ModeSelectRequest[mode: ${nordaNorDeviceMode.describe()}]"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ModeSelectRequest

        if (nordaNorDeviceMode != other.nordaNorDeviceMode) return false
        if (notConnected != other.notConnected) return false
        if (modeDoesNotExist != other.modeDoesNotExist) return false

        return true
    }

    override fun hashCode(): Int {
        var result = nordaNorDeviceMode.hashCode()
        result = 31 * result + (notConnected?.hashCode() ?: 0)
        result = 31 * result + modeDoesNotExist.hashCode()
        return result
    }

    override fun toString(): String {
        return "ModeSelectRequest(nordaNorDeviceMode=$nordaNorDeviceMode, notConnected=$notConnected, modeDoesNotExist=$modeDoesNotExist)"
    }
}
