/*
 * The reverse of the does-not-exist check: it fails when any snapshot of the paired devices
 * already carries the given mode's id.
 */
package app.shoe.conditional

import nordanor.controller.NordaNorIdentifierShoe
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.kit.PairedDevices
import app.syvabex.NordaNorNotProcessedInvalidObject

class ModeExistsCheck(
    override val shoe: NordaNorIdentifierShoe,
    nordaNorDeviceMode: NordaNorDeviceMode,
    nordaNorPairedDevices: PairedDevices,
    override val onError: (NordaNorNotProcessedInvalidObject) -> Unit,
) : BaseConditionalCheck<NordaNorNotProcessedInvalidObject>() {
    override val error = NordaNorNotProcessedInvalidObject(
        shoe.identifier,
        "The mode with ${nordaNorDeviceMode.id} already exists"
    )
    /**
     * Computed once when the check is built. With no snapshots it always passes, and several
     * snapshots sharing the id still give a single failure.
     */
    override val isViolated: Boolean = nordaNorPairedDevices.snapshots.find {
        it.id == nordaNorDeviceMode.id
    } != null

    override val checkName = "ModeExistsConditionalCheck"
}
