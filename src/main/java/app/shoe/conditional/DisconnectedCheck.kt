/*
 * Fails unless the chosen side or sides are inactive. It raises an already-connected error
 * carrying the device ids set by the parent's isViolated.
 */
package app.shoe.conditional

import nordanor.controller.NordaNorIdentifierShoe
import app.adapt.kit.PairedDevices
import app.nordanor.ConnectionStage
import app.syvabex.NordaNorDeviceAlreadyConnected

class DisconnectedCheck(
    override val shoe: NordaNorIdentifierShoe,
    leftConnectionState: ConnectionStage,
    rightConnectionState: ConnectionStage,
    nordaNorPairedDevices: PairedDevices,
    override val onError: (NordaNorDeviceAlreadyConnected) -> Unit,
) : ConnectionStateCheck<NordaNorDeviceAlreadyConnected>(
    leftState = leftConnectionState,
    rightState = rightConnectionState,
    pairedDevices = nordaNorPairedDevices,

    ) {
    override val checkName = "DisconnectedConditionalCheck"
    override val error: NordaNorDeviceAlreadyConnected
        get() = NordaNorDeviceAlreadyConnected(shoe, message)

    /**
     * false flips the parent's test, so only the inactive stage passes. An authenticated side, or
     * one in any other stage, fails.
     */
    override val isConnected = false
}
