/*
 * Runs a firmware flash and maps its outcome onto the controller's session state. The completion
 * hands this task to upgradeFirmware. CoreRfError and CommandStoppedException count as handled and
 * move the state to Reconnecting. Any other error sets UpgradeFailed, and a result sets
 * Reconnecting and returns connectionMode to IDLE.
 */
package nordanor.controller2

import app.nordanor.SessionState
import app.syvabex.*
import firmware2.FirmwareUpdateStatus

internal class FirmwareUpdateTask(val controller: NordaNorDeviceController,
                                  val identifier: AdaptIdentifier) : ResponseCommand() {

    override val commandName = "${controller.deviceId}\tfirmwareUpdateFlash"
    override val request = identifier
    override val completion: () -> Unit = FirmwareUpdateCallback(controller, this)

    /**
     * Only these two error types change state and return true. Any other error leaves state
     * untouched and returns false.
     */
    override fun isHandled(error: Throwable): Boolean {
        return if (error is NordaNor.CoreRfError || error is NordaNorDeviceController.CommandStoppedException) {
            controller.updateSessionState(
                controller.sessionState.copy(state = FirmwareUpdateStatus.Reconnecting)
            )
            true
        } else {
            false
        }
    }

    override fun handleError(error: Throwable) {
        // A null message falls back to a fixed text, so UpgradeFailed always carries one.
        val errMsg = error.message ?: "Error occurred during firmware update"
        controller.updateSessionState(
            controller.sessionState.copy(state = FirmwareUpdateStatus.UpgradeFailed(errMsg))
        )
    }

    override fun handleResult(result: Any) {
        // The cast throws if the result is not Boolean. Its value is otherwise unused.
        result as Boolean

        controller.updateSessionState(
            controller.sessionState.copy(state = FirmwareUpdateStatus.Reconnecting)
        )
        controller.connectionMode =  SessionState.IDLE
    }
}
