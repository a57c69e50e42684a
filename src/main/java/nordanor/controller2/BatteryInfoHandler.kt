package nordanor.controller2

import adapt.device.BatteryStatus
import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNor
import app.syvabex.NordaNorResult
import app.syvabex.AnimationStartResult
import app.syvabex.AnimationStopNotificationResult
import app.syvabex.AnimationStopResult
import app.syvabex.BatteryGetError
import app.syvabex.BatteryGetResult
import app.syvabex.BatteryNotificationError
import app.syvabex.BatteryNotificationResult
import app.syvabex.ConnectionUpdateResult
import app.syvabex.DisconnectResult
import app.syvabex.LaceEngineStatsGetResult
import app.syvabex.LaceGetPercentError
import app.syvabex.LaceGetPercentResult
import app.syvabex.LaceGetPresetResult
import app.syvabex.LacePercentNotificationError
import app.syvabex.LacePercentNotificationResult
import app.syvabex.LaceSetPresetResult
import app.syvabex.LaceTightenResult
import app.syvabex.LaceToPercentError
import app.syvabex.LaceToPercentResult
import app.syvabex.LaceToPresetResult
import app.syvabex.LaceLoosenResult
import app.syvabex.LedBlinkResult
import app.syvabex.LEDGetResult
import app.syvabex.LEDSetError
import app.syvabex.LEDSetResult
import app.syvabex.LedGetError
import app.syvabex.ProductInformationGetResult
import app.syvabex.ProductInformationSetResult
import app.syvabex.RequestError
import app.syvabex.ResetResult
import app.syvabex.SerialNumberResult
import app.syvabex.SessionAggregateNotificationResult
import app.syvabex.SessionCapsenseNotificationResult
import app.syvabex.SessionDataNotificationResult
import app.syvabex.SessionDownloadCompleteResult
import app.syvabex.SessionDownloadDeleteResult
import app.syvabex.SessionDownloadProgressResult
import app.syvabex.SessionDownloadStartResult
import app.syvabex.SessionDownloadStopResult
import app.syvabex.SessionEndedNotificationResult
import app.syvabex.SessionGetResult
import app.syvabex.SessionMemsNotificationResult
import app.syvabex.SessionPauseResult
import app.syvabex.SessionResumeResult
import app.syvabex.SessionStartResult
import app.syvabex.SessionStepNotificationResult
import app.syvabex.SessionStopResult
import app.syvabex.SessionsGetResult
import app.concurrent2.ExecutorType
import app.intents.RemoteStubReceiver
import mapping.AdaptInvalidObject
import telemetry.ErrorTelemetry
import telemetry.WarningTelemetry

/**
 * Handles the reply to a battery information request: builds a BatteryGetResult or BatteryGetError
 * and fans it out to telemetry, the result listener and every controller listener.
 */
class BatteryInfoHandler(val controller: NordaNorDeviceController, val adaptIdentifier: AdaptIdentifier): ResponseCommand() {

    /**
     * The device id and a tab prefix the name, so the same command on different devices gets
     * distinct names.
     */
    override val commandName = controller.deviceId+"\tBatteryGetInformation"


    override val request: AdaptIdentifier
        get() = adaptIdentifier
    override val completion = InvokeCallback(controller, this)

    override fun handleResult(resultObject: Any) {
        // The response must be a BatteryStatus; any other type throws here before telemetry or any
        // listener is reached.
        val value = resultObject as BatteryStatus
        val listeners = controller.listeners
        val result: NordaNorResult = BatteryGetResult(
            controller.deviceId,
            adaptIdentifier,
            AdaptInvalidObject.fromBatteryStatus(value)
        )

        // result is always a BatteryGetResult here, so only the branch that lists it runs and a
        // warning telemetry entry is reported.
        when(result){
            is SessionStartResult, is SessionGetResult,
            is DisconnectResult, is AnimationStartResult,
            is AnimationStopResult -> {
                NordaNor.logger.report(
                    WarningTelemetry(result)
                )
            }
            is SessionDownloadProgressResult->{
                NordaNor.logger.logTelemetry(
                    WarningTelemetry(result)
                )
            }
            is SessionsGetResult, is SessionResumeResult, is SessionPauseResult, is SessionStopResult,
            is SessionDownloadCompleteResult,
            is SessionDownloadStartResult, is SessionDownloadStopResult,
            is SessionEndedNotificationResult ->
                NordaNor.logger.report(WarningTelemetry(result))
            is SessionDataNotificationResult ->
                NordaNor.logger.logTelemetry(WarningTelemetry(result))
            is SessionDownloadDeleteResult ->
                NordaNor.logger.report(WarningTelemetry(result))

            is SessionStepNotificationResult, is SessionAggregateNotificationResult,
            is SessionMemsNotificationResult, is SessionCapsenseNotificationResult ->
                NordaNor.logger.logTelemetry(WarningTelemetry(result))
            is AnimationStopNotificationResult, is LaceTightenResult,
            is LaceLoosenResult, is BatteryGetResult,
            is LaceToPercentResult, is LaceEngineStatsGetResult,
            is LaceToPresetResult, is LedBlinkResult,
            is SerialNumberResult,
            is ProductInformationGetResult, is ProductInformationSetResult,
            is LaceGetPresetResult, is LaceSetPresetResult,
            is ResetResult, is LEDSetResult, is LaceGetPercentResult,
            is ConnectionUpdateResult->
                NordaNor.logger.report(WarningTelemetry(result))
            else -> {}
        }
        // The result listener is called synchronously on this thread, before the other listeners
        // get their tasks on the IO executor.
        controller.resultListener?.onSuccess(result)
        // Iterates over an array copy, so listeners added or removed during dispatch do not
        // disturb this loop; each listener gets its own ResultNotifier task.
        listeners.toTypedArray().forEach {
            ExecutorType.IO.dispatch(ResultNotifier(it, result))
        }
        // Auth state is updated only for a device that is not a RemoteStubReceiver and only when
        // the request did not come from the app.
        if (controller.device !is RemoteStubReceiver && !adaptIdentifier.isApp()){
            when (result){
                is LacePercentNotificationResult,
                is BatteryNotificationResult,
                is ConnectionUpdateResult,
                is LaceToPresetResult,
                is LaceGetPercentResult,
                is LEDSetResult,
                is LEDGetResult,
                is BatteryGetResult->
                    ExecutorType.IO.dispatch(AuthStateUpdater(result,controller))
                else -> {}
            }
        }

    }

    /**
     * Wraps the failure in a BatteryGetError, reports it as error telemetry, then notifies each
     * listener on the IO executor.
     */
    override fun handleError(throwable: Throwable) {
        val listeners = controller.listeners
        // create struct error
        val result: RequestError = BatteryGetError(
            controller.deviceId,
            adaptIdentifier,
            throwable
        )

        NordaNor.logger.report(ErrorTelemetry(result))

        listeners.toTypedArray().forEach {
            ExecutorType.IO.dispatch(ErrorNotifier(it, result))
        }
        // This path is limited to requests from the app, while the success path excludes them; a
        // BatteryGetError always matches the list below.
        if (controller.device !is RemoteStubReceiver && adaptIdentifier.isApp()) {
            when (result) {
                is LacePercentNotificationError,
                is BatteryNotificationError,
                is LEDSetError,
                is LaceToPercentError,
                is LaceGetPercentError,
                is LedGetError,
                is BatteryGetError,
                ->ExecutorType.IO.dispatch(ErrorReporter(controller, result))
                else -> {}
            }
        }
    }

}
