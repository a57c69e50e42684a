/*
 * Reads the device's current LED color and turns the outcome into telemetry and listener
 * notifications. Its completion passes this task to the device's readSession. On success,
 * handleResult converts a ShoeLedLight into a NordaNorDeviceColor and wraps it in an LEDGetResult.
 * On failure, handleError builds a LedGetError. Both paths report to NordaNor.logger, dispatch the
 * response to every entry in controller.listeners on the IO executor, then may dispatch one more
 * IO job depending on the device type and the identifier.
 */
package nordanor.controller2

import adapt.device.ShoeLedLight
import app.adapt.kit.NordaNorDeviceColor
import app.syvabex.*
import app.concurrent2.ExecutorType
import app.intents.RemoteStubReceiver
import util.DensityBuckets
import device.AdaptKitDeviceBrightnessLevel
import telemetry.ErrorTelemetry
import telemetry.WarningTelemetry

// color -------------------------------------------------------------------------------------------------------------
internal class ColorReadTask(val controller: NordaNorDeviceController,
                             val identifier: AdaptIdentifier) : ResponseCommand() {

    /**
     * The name is the device id, a tab, then "colorCurrent".
     */
    override val commandName = "${controller.deviceId}\tcolorCurrent"
    override val request = identifier
    /**
     * Passes this task itself to readSession.
     */
    override val completion: () -> Unit = {
        controller.device.readSession(this)
    }

    override fun handleError(error: Throwable) {
        val errorsListeners = controller.listeners
        val response = LedGetError(controller.deviceId, identifier, error)
        NordaNor.logger.report(ErrorTelemetry(response))
        errorsListeners.forEach { errorListener ->
            ExecutorType.IO.dispatch(ErrorNotifier(errorListener, response))
        }

        // Error reporting runs only for app identifiers on devices that are not
        // RemoteStubReceiver. The response here is always a LedGetError, so the branch below is
        // always taken.
        if (controller.device !is RemoteStubReceiver && response.adaptIdentifier.isApp()) {
            when (response as Any) {
                is BatteryNotificationError,
                is LacePercentNotificationError,
                is BatteryGetError,
                is LaceGetPercentError,
                is LEDSetError,
                is LedGetError,
                is LaceToPercentError -> {
                    ExecutorType.IO.dispatch(ErrorReporter(controller, response))
                }
            }
        }
    }

    override fun handleResult(result: Any) {
        val response: NordaNorResult
        val ledLight = result as ShoeLedLight
        val resultListeners = controller.listeners

        // Brightness index to its value; the last of the five when no index matches
        val brightness = DensityBuckets.values(5).find { DensityBuckets.ordinal(it) == ledLight.brightness } ?: 5

        // The matched value, or 5, minus one indexes AdaptKitDeviceBrightnessLevel.values(). For
        // example, 5 selects index 4, so that enum needs at least five entries or this throws.
        val color = NordaNorDeviceColor(ledLight.r, ledLight.g, ledLight.b, AdaptKitDeviceBrightnessLevel.values()[brightness - 1])
        response = LEDGetResult(controller.deviceId, identifier, color)
        val telemetry = WarningTelemetry(response)
        // 1: log only, 2: report
        NordaNor.logger.report(telemetry)
        // The controller's single resultListener is called directly on the current thread, before
        // the per-listener IO dispatches.
        controller.resultListener?.onSuccess(response)
        resultListeners.forEach { resultListener ->
            ExecutorType.IO.dispatch(ResultNotifier(resultListener, response))
        }
        // Auth updates go the opposite way from errors: only for non-app identifiers. LEDGetResult
        // is in the list, so this response always matches.
        if (controller.device !is RemoteStubReceiver && !response.adaptIdentifier.isApp()) {
            when (response as Any) {
                is BatteryNotificationResult,
                is LacePercentNotificationResult,
                is BatteryGetResult,
                is LaceGetPercentResult,
                is LEDGetResult,
                is LaceToPercentResult,
                is ConnectionUpdateResult,
                is LEDSetResult -> {
                    ExecutorType.IO.dispatch(AuthStateUpdater(response, controller))
                }
            }
        }
    }
}
