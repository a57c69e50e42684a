/*
 * A deferred action that, when invoked, either fails the command with DeviceNotConnectedError or
 * logs it as a warning and enqueues it on the device controller. Any Throwable raised along the
 * way, including one from enqueueCommand, goes to the command's onFailure rather than out of
 * invoke.
 */
package app.syvabex

import nordanor.controller2.NordaNorDeviceController
import nordanor.controller2.BigfootCommand
import telemetry.MessageTelemetryInfo
import telemetry.WarningTelemetry
import response.ValueResponse

/* Only enqueues the command if the device is connected */
internal class ConnectionCheckedAction(val target: BigfootCommand<*>, val device: NordaNorDeviceController) : () -> Unit {
    override fun invoke() {
        val request = target.request
        val commandName = target.commandName
        try {
            // The connection stage is read each time invoke runs, not when the action is built.
            if (!device.connectionStage.isAuthenticated()) {
                val deviceNotConnectedError = DeviceNotConnectedError(
                        device.deviceId,
                        request,
                        Exception("No device connected"),
                        commandName)
                target.onFailure(deviceNotConnectedError)
            } else {
                // Shadowing the property lets the smart cast to ValueResponse expose value for the
                // log text.
                when (val target = target) {
                    is ValueResponse<*, *> -> NordaNor.logger.report(WarningTelemetry(MessageTelemetryInfo("$commandName: ${device.deviceId} with value: ${target.value} from ${request.describe()}")))
                    else -> NordaNor.logger.report(WarningTelemetry(MessageTelemetryInfo("$commandName: ${device.deviceId} from ${request.describe()}")))
                }

                device.enqueueCommand(target)
            }
        } catch (e: Throwable) {
            target.onFailure(e)
        }
    }
}
