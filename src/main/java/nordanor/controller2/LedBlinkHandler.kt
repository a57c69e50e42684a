/*
 * Reports the outcome of an LED blink command for one controller. completion is a
 * LedBlinkCanceller holding this handler. A Boolean answer is passed to notifyResult with a
 * prepared LedBlinkResult and LEDBlinkError. A thrown failure becomes an LEDBlinkError sent to
 * ErrorTelemetry and to each listener on IO.
 */
package nordanor.controller2

import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNor
import app.syvabex.BatteryGetError
import app.syvabex.BatteryNotificationError
import app.syvabex.LaceGetPercentError
import app.syvabex.LaceToPercentError
import app.syvabex.LEDBlinkError
import app.syvabex.LedBlinkResult
import app.syvabex.LacePercentNotificationError
import app.syvabex.LedGetError
import app.syvabex.LEDSetError
import app.syvabex.RequestError
import app.concurrent2.ExecutorType
import app.intents.RemoteStubReceiver
import nordanor.errors.NordaNorControllerCommandFailedException
import telemetry.ErrorTelemetry

class LedBlinkHandler(val controller: NordaNorDeviceController, val adaptIdentifier: AdaptIdentifier): ResponseCommand() {

    /**
     * Fixed at construction as deviceId, a tab and ledBlink; it also names the command inside the
     * failure exception built in handleResult.
     */
    override val commandName = controller.deviceId+"\tledBlink"

    override val request: AdaptIdentifier
        get() = adaptIdentifier

    override val completion = LedBlinkCanceller(controller, this)

    override fun handleResult(resultObject: Any) {
        // The device answers with a Boolean; both outcomes are built up front, the failure one
        // carrying an NordaNorControllerCommandFailedException that names this command.
        val success = resultObject as Boolean
        notifyResult(
            controller = controller,
            success = success,
            stateSuccess = LedBlinkResult(controller.deviceId, adaptIdentifier),
            stateError = LEDBlinkError(
                controller.deviceId,
                adaptIdentifier,
                NordaNorControllerCommandFailedException(
                    adaptIdentifier,
                    commandName
                )
            )
        )
    }
    /**
     * Unlike a false answer, which carries a NordaNorControllerCommandFailedException, this path
     * wraps the thrown failure itself, and it never calls controller.resultListener.
     */
    override fun handleError(throwable: Throwable) {
        val listeners = controller.listeners
        // create struct error
        val result: RequestError = LEDBlinkError(controller.deviceId, adaptIdentifier, throwable)

        NordaNor.logger.report(ErrorTelemetry(result))

        listeners.toTypedArray().forEach {
            ExecutorType.IO.dispatch(ErrorNotifier(it, result))
        }
        // ErrorReporter is queued only when the device is not a RemoteStubReceiver, isApp() is
        // true and result is one of the listed error types.
        if (controller.device !is RemoteStubReceiver && adaptIdentifier.isApp()) {
            when (result) {
                is LacePercentNotificationError,
                is BatteryNotificationError,
                is LEDSetError,
                is LaceToPercentError,
                is LaceGetPercentError,
                is LedGetError,
                is BatteryGetError,
                 ->{
                    ExecutorType.IO.dispatch(ErrorReporter(controller, result))
                }
                else -> {}
            }
        }
    }

}
