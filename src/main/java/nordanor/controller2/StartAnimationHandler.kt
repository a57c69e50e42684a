/*
 * Asks the controller's device to start a user animation with an integer value and turns the
 * answer into telemetry, listener notifications and follow-up jobs. The nested
 * StartAnimationAction, used as the completion, hands this handler to device.startUserAnimation. A
 * true result becomes an AnimationStartResult, and false or a thrown error becomes an
 * AnimationStartError. Each is logged to NordaNor.logger before listener tasks go to the IO
 * executor.
 */
package nordanor.controller2

import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNor
import app.syvabex.AnimationStartError
import app.syvabex.AnimationStartResult
import app.syvabex.BatteryGetError
import app.syvabex.BatteryGetResult
import app.syvabex.BatteryNotificationError
import app.syvabex.BatteryNotificationResult
import app.syvabex.ConnectionUpdateResult
import app.syvabex.LaceGetPercentError
import app.syvabex.LaceGetPercentResult
import app.syvabex.LacePercentNotificationError
import app.syvabex.LacePercentNotificationResult
import app.syvabex.LaceToPercentError
import app.syvabex.LaceToPercentResult
import app.syvabex.LEDGetResult
import app.syvabex.LEDSetError
import app.syvabex.LEDSetResult
import app.syvabex.LedGetError
import app.concurrent2.ExecutorType
import app.intents.RemoteStubReceiver
import kotlin.jvm.internal.Lambda
import telemetry.ErrorTelemetry
import telemetry.WarningTelemetry

class StartAnimationHandler(
    val controller: NordaNorDeviceController,
    val source: AdaptIdentifier,
    value: Int,
) : ValueCommand<Int>() {
    override val commandName: String = "${controller.deviceId}\tstartAnimation"

    override val request: AdaptIdentifier = source

    override val value: Int = value

    /**
     * Created while this handler is still being constructed; the action only stores the reference
     * until it is invoked.
     */
    override val completion: Function0<Unit> = StartAnimationAction(controller, this)

    override fun handleResult(result: Any) {
        // Any non-Boolean result makes this cast throw; false counts as a failure with a fixed
        // message.
        if (result as Boolean) {
            val startResult = AnimationStartResult(controller.deviceId, source)
            NordaNor.logger.report(WarningTelemetry(startResult))
            // The optional result listener is called directly on this thread, before any listener
            // task is queued.
            controller.resultListener?.onSuccess(startResult)
            // Iterating over an array copy means listeners added or removed while dispatching do
            // not disturb this loop.
            for (callback in controller.listeners.toTypedArray()) {
                ExecutorType.IO.dispatch(ResultNotifier(callback, startResult))
            }
            // Dispatch happens only when the device is not a RemoteStubReceiver, the source is not
            // the app, and the result is one of the seven listed types but not an LEDSetResult. A
            // result that matches none of them makes the inner if yield true, which the negation
            // turns to false.
            if (controller.device !is RemoteStubReceiver && !startResult.adaptIdentifier.isApp() &&
                !(if ((startResult as Any) is BatteryGetResult || (startResult as Any) is BatteryNotificationResult ||
                        (startResult as Any) is ConnectionUpdateResult || (startResult as Any) is LaceGetPercentResult ||
                        (startResult as Any) is LacePercentNotificationResult || (startResult as Any) is LaceToPercentResult ||
                        (startResult as Any) is LEDGetResult
                    ) (startResult as Any) is LEDSetResult else true)
            ) {
                ExecutorType.IO.dispatch(AuthStateUpdater(startResult, controller))
            }
        } else {
            val error = AnimationStartError(controller.deviceId, source, Exception("Animation could not start"))
            NordaNor.logger.report(ErrorTelemetry(error))
            for (callback in controller.listeners.toTypedArray()) {
                ExecutorType.IO.dispatch(ErrorNotifier(callback, error))
            }
            // Unlike the success branch, this requires the source to be the app; the error must be
            // one of the six listed error types and not an LEDSetError.
            if (controller.device !is RemoteStubReceiver && error.adaptIdentifier.isApp() &&
                !(if ((error as Any) is BatteryGetError || (error as Any) is BatteryNotificationError ||
                        (error as Any) is LaceGetPercentError || (error as Any) is LacePercentNotificationError ||
                        (error as Any) is LaceToPercentError || (error as Any) is LedGetError
                    ) (error as Any) is LEDSetError else true)
            ) {
                ExecutorType.IO.dispatch(ErrorReporter(controller, error))
            }
        }
    }

    /**
     * Same reporting as the false branch, but the thrown error is kept as the cause and the result
     * listener is not called.
     */
    override fun handleError(error: Throwable) {
        val startError = AnimationStartError(controller.deviceId, source, error)
        NordaNor.logger.report(ErrorTelemetry(startError))
        for (callback in controller.listeners.toTypedArray()) {
            ExecutorType.IO.dispatch(ErrorNotifier(callback, startError))
        }
        if (controller.device !is RemoteStubReceiver && startError.adaptIdentifier.isApp() &&
            !(if ((startError as Any) is BatteryGetError || (startError as Any) is BatteryNotificationError ||
                    (startError as Any) is LaceGetPercentError || (startError as Any) is LacePercentNotificationError ||
                    (startError as Any) is LaceToPercentError || (startError as Any) is LedGetError
                ) (startError as Any) is LEDSetError else true)
        ) {
            ExecutorType.IO.dispatch(ErrorReporter(controller, startError))
        }
    }

    class StartAnimationAction(
        val controller: NordaNorDeviceController,
        val handler: StartAnimationHandler,
    ) : Lambda<Unit>(0), Function0<Unit> {
        override fun invoke() {
            controller.device.startUserAnimation(handler)
        }
    }
}
