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

    override val commandName = "${controller.deviceId}\tgetGestureConfiguration"
    override val request = identifier
    /**
     * The callback passes this task to sendDiagnostics on the device.
     */
    override val completion: () -> Unit = GestureConfigCallback(controller, this)

    /**
     * Reports error telemetry, then queues every listener on the IO executor; the ErrorReporter
     * step below also requires an app request on a device that is not a RemoteStubReceiver.
     */
    override fun handleError(error: Throwable) {
        val errorsListeners = controller.listeners
        val response = GestureConfigurationGetError(deviceId = controller.deviceId,
            request = identifier, error = error)

        NordaNor.sharedLogger.report(ErrorTelemetry(response))
        errorsListeners.forEach { errorListener ->
            ExecutorType.IO.dispatch(ErrorNotifier(errorListener, response))
        }

        if (controller.device !is RemoteStubReceiver && response.request.isApp) {
            when (response) {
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
        val response: NordaNorDeviceResponse

        // Only List is checked here; each element is checked as map reaches it, so a wrong element
        // type throws ClassCastException there. An empty list gives an empty result.
        @Suppress("UNCHECKED_CAST")
        val gestureConfig = result as List<DeviceGestureConfiguration>
        val resultListeners = controller.listeners

        val gestureConfigurationList = gestureConfig.map { d ->
            GestureConfiguration.from(d)
        }
        response = GestureConfigurationGetResult(deviceId = controller.deviceId,
            request = identifier, result = gestureConfigurationList)

        // GestureConfigurationGetResult is in neither list, so it falls to else and is reported.
        val telemetry = WarningTelemetry(response)
        // 1: log only, 2: report
        when (when (response) {
            is AnimationStopResult,
            is AnimationStartResult,
            is ConnectionUpdateResult,
            is SessionEndedNotificationResult,
            is SessionStartResult -> 2

            is SessionGetResult,
            is SessionStepNotificationResult,
            is SessionAggregateNotificationResult,
            is SessionMemsNotificationResult,
            is SessionCapsenseNotificationResult,
            is SessionDownloadProgressResult -> 1

            else -> 2
        }) {
            1 -> NordaNor.sharedLogger.logTelemetry(telemetry)
            2 -> NordaNor.sharedLogger.report(telemetry)
        }
        controller.resultListener?.onSuccess(response)
        resultListeners.forEach { resultListener ->
            ExecutorType.IO.dispatch(ResultNotifier(resultListener, response))
        }
        if (controller.device !is RemoteStubReceiver && !response.request.isApp) {
            when (response) {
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
