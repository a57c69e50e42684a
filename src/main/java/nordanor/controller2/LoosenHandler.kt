/*
 * Reports the outcome of a lace loosen command for one controller. completion is a LoosenCanceller
 * holding this handler. A Boolean answer goes to notifyResult with a prepared LaceLoosenResult and
 * LaceLoosenErrorResult. A thrown failure becomes a LaceLoosenErrorResult sent to ErrorTelemetry
 * and to each listener through an IO-dispatched ErrorNotifier.
 */
package nordanor.controller2

import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNor
import app.syvabex.BatteryGetError
import app.syvabex.BatteryNotificationError
import app.syvabex.LaceGetPercentError
import app.syvabex.LaceLoosenErrorResult
import app.syvabex.LaceLoosenResult
import app.syvabex.LacePercentNotificationError
import app.syvabex.LaceToPercentError
import app.syvabex.LEDSetError
import app.syvabex.LedGetError
import app.syvabex.RequestError
import app.concurrent2.ExecutorType
import app.intents.RemoteStubReceiver
import nordanor.errors.NordaNorControllerCommandFailedException
import telemetry.ErrorTelemetry

class LoosenHandler(val controller: NordaNorDeviceController, val adaptIdentifier: AdaptIdentifier): ResponseCommand() {

    /**
     * Set once from deviceId, a tab and laceLoosen; the same string names the command in the
     * failure built for a false answer.
     */
    override val commandName = controller.deviceId+"\tlaceLoosen"



    override val request: AdaptIdentifier
        get() = adaptIdentifier

    override val completion = LoosenCanceller(controller, this)

    override fun handleResult(resultObject: Any) {
        // The device answers with a Boolean; both outcomes are built up front, the failure one
        // carrying an NordaNorControllerCommandFailedException that names this command.
        val success = resultObject as Boolean
        notifyResult(
            controller = controller,
            success = success,
            stateSuccess = LaceLoosenResult(controller.deviceId, adaptIdentifier),
            stateError = LaceLoosenErrorResult(
                controller.deviceId,
                adaptIdentifier,
                NordaNorControllerCommandFailedException(
                    adaptIdentifier,
                    commandName
                )
            )
        )
    }

    override fun handleError(throwable: Throwable) {
        // Listeners are read when the error arrives and then copied to an array, so each gets its
        // own IO task; controller.resultListener is never called on this path.
        val listeners = controller.listeners
        // create state error
        val result: RequestError = LaceLoosenErrorResult(controller.deviceId,adaptIdentifier,throwable)

        NordaNor.logger.report(ErrorTelemetry(result))

        listeners.toTypedArray().forEach {
            ExecutorType.IO.dispatch(ErrorNotifier(it, result))
        }
        // The extra ErrorReporter task needs a device that is not a RemoteStubReceiver, an
        // identifier whose isApp() is true and a result of one of the listed types; otherwise
        // nothing more happens.
        if (controller.device !is RemoteStubReceiver && adaptIdentifier.isApp()) {
            when (result) {
                is LacePercentNotificationError,
                is BatteryNotificationError,
                is LEDSetError,
                is LaceToPercentError,
                is LaceGetPercentError,
                is LedGetError,
                is BatteryGetError,
                ->ExecutorType.IO.dispatch(
                    ErrorReporter(
                        controller,
                        result
                    )
                )
                else -> {}
            }
        }
    }

}
