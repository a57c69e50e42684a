/*
 * Fails when no snapshot of the paired devices has the given mode's id, meaning the mode to act on
 * is absent.
 */
package app.shoe.conditional

import nordanor.controller.NordaNorIdentifierShoe
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.kit.PairedDevices
import app.syvabex.NordaNorNotProcessedInvalidObject

class ModeDoesNotExistCheck(
    override val shoe: NordaNorIdentifierShoe,
    nordaNorDeviceMode: NordaNorDeviceMode,
    nordaNorPairedDevices: PairedDevices,
    override val onError: (NordaNorNotProcessedInvalidObject) -> Unit,
) : BaseConditionalCheck<NordaNorNotProcessedInvalidObject>() {
    override val error = NordaNorNotProcessedInvalidObject(
        shoe.identifier,
        "The mode with ${nordaNorDeviceMode.id} does not exist"
    )
    /**
     * Evaluated once at construction, so later changes to the snapshots do not alter the result.
     * With no snapshots the check always fails.
     */
    override val isViolated: Boolean = nordaNorPairedDevices.snapshots.find {
        it.id == nordaNorDeviceMode.id
    } == null

    override val checkName = "ModeDoesNotExistConditionalCheck"
}
