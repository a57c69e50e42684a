/*
 * Fails unless the chosen side or sides are authenticated. It raises a not-connected error
 * carrying the device ids that the parent's isViolated stores in message.
 */
package app.shoe.conditional

import nordanor.controller.NordaNorIdentifierShoe
import app.adapt.kit.PairedDevices
import app.nordanor.ConnectionStage
import app.syvabex.NordaNorDeviceNotConnectedError

class ConnectedCheck(
    override val shoe: NordaNorIdentifierShoe,
    leftConnectionState: ConnectionStage,
    rightConnectionState: ConnectionStage,
    nordaNorPairedDevices: PairedDevices,
    override val onError: (NordaNorDeviceNotConnectedError) -> Unit,
) : ConnectionStateCheck<NordaNorDeviceNotConnectedError>(
    leftState = leftConnectionState,
    rightState = rightConnectionState,
    pairedDevices = nordaNorPairedDevices,

    ) {
    override val checkName = "ConnectedConditionalCheck"
    /**
     * message is lateinit and assigned only inside isViolated, so this getter must run after it,
     * as evaluate does.
     */
    override val error: NordaNorDeviceNotConnectedError
        get() = NordaNorDeviceNotConnectedError(shoe, message)

    /**
     * A constant true makes the parent accept only the authenticated stage.
     */
    override val isConnected: Boolean
        get() = true
}
