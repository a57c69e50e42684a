/*
 * Fetches the device's gesture configurations and turns the outcome into telemetry and listener
 * notifications. Its completion asks the device to read services with this task. handleResult maps
 * each device-level configuration through GestureConfiguration.FACTORY into a
 * GestureConfigurationGetResult. handleError builds a GestureConfigurationGetError. Both report to
 * NordaNor.logger and dispatch to every entry in controller.listeners on the IO executor.
 */
package nordanor.controller2

import adapt.device.GestureConfiguration as DeviceGestureConfiguration
import app.syvabex.*
import app.concurrent2.ExecutorType
import app.intents.RemoteStubReceiver
import gesture.GestureConfiguration
import telemetry.ErrorTelemetry
import telemetry.WarningTelemetry

internal class GestureConfigTask(val controller: NordaNorDeviceController,
                                 val identifier: AdaptIdentifier) : ResponseCommand() {

    /**
     * The name is the device id, a tab, then "getGestureConfiguration".
     */
    override val commandName = "${controller.deviceId}\tgetGestureConfiguration"
    override val request = identifier
    override val completion: () -> Unit = GestureConfigCallback(controller, this)

    override fun handleError(error: Throwable) {
        val errorsListeners = controller.listeners
        val response = GestureConfigurationGetError(error, controller.deviceId, identifier)

        NordaNor.logger.report(ErrorTelemetry(response))
        errorsListeners.forEach { errorListener ->
            ExecutorType.IO.dispatch(ErrorNotifier(errorListener, response))
        }

        // Only app identifiers on devices that are not RemoteStubReceiver reach this when.
        // GestureConfigurationGetError matches none of the listed types, so no ErrorReporter is
        // dispatched for it.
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

        // The cast is unchecked. A list holding other element types fails only later, inside map,
        // when an element is read.
        @Suppress("UNCHECKED_CAST")
        val gestureConfig = result as List<DeviceGestureConfiguration>
        val resultListeners = controller.listeners

        // Order and count are kept one-to-one, so an empty device list yields an empty result
        // list.
        val gestureConfigurationList = gestureConfig.map { d ->
            GestureConfiguration.FACTORY.create(d)
        }
        response = GestureConfigurationGetResult(gestureConfigurationList, controller.deviceId, identifier)

        val telemetry = WarningTelemetry(response)
        NordaNor.logger.report(telemetry)
        // The single resultListener is notified synchronously, before the IO-dispatched listener
        // notifications.
        controller.resultListener?.onSuccess(response)
        resultListeners.forEach { resultListener ->
            ExecutorType.IO.dispatch(ResultNotifier(resultListener, response))
        }
        // GestureConfigurationGetResult is not among the listed types, so no AuthStateUpdater is
        // dispatched from here.
        if (controller.device !is RemoteStubReceiver && !response.adaptIdentifier.isApp()) {
            when (response as Any) {
                is BatteryNotificationResult,
                is LacePercentNotificationResult,
                is ConnectionUpdateResult,
                is BatteryGetResult,
                is LEDGetResult,
                is LaceGetPercentResult,
                is LEDSetResult,
                is LaceToPercentResult -> {
                    ExecutorType.IO.dispatch(AuthStateUpdater(response, controller))
                }
            }
        }
    }
}
