/*
 * Shared logic for checks that need a shoe side in an expected connection stage. Subclasses fix
 * isConnected and the parent compares each chosen side's stage against it. A side passes when it
 * is authenticated and connection is expected, or inactive and connection is not. Any other stage
 * fails both kinds of check.
 */
package app.shoe.conditional

import nordanor.controller.Side
import app.adapt.kit.PairedDevices
import app.nordanor.ConnectionStage
import app.syvabex.DeviceError

abstract class ConnectionStateCheck<ErrorCondition: DeviceError>(
    private val leftState: ConnectionStage,
    private val rightState: ConnectionStage,
    private val pairedDevices: PairedDevices
) : BaseConditionalCheck<ErrorCondition>() {
    // Device ids of the checked side(s), set whenever isViolated is read.
    lateinit var message: String
    override val isViolated: Boolean
        get() = when (shoe.shoe) {
            Side.RIGHT -> {
                message = pairedDevices.rightDevice.deviceId
                !((rightState.isInactive() && !isConnected) ||
                        (rightState.isAuthenticated() && isConnected))
            }
            Side.LEFT -> {
                message = pairedDevices.leftDevice.deviceId
                !((leftState.isInactive() && !isConnected) ||
                        (leftState.isAuthenticated() && isConnected))
            }
            Side.BOTH -> {
                message = "${pairedDevices.leftDevice.deviceId}," +
                        pairedDevices.rightDevice.deviceId
                // For BOTH the check fails if either side fails. For example, with isConnected
                // true, left authenticated and right inactive fails on the right. message still
                // lists both ids, not only the failing one.
                !((leftState.isInactive() && !isConnected)
                        || (leftState.isAuthenticated() && isConnected)) ||
                !((rightState.isInactive() && !isConnected)
                        || (rightState.isAuthenticated() && isConnected))
            }
        }

    abstract val isConnected: Boolean
}
