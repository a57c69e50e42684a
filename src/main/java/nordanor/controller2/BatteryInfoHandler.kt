/*
 * Turns a battery reading into a BatteryGetResult, or a failure into a BatteryGetError, and
 * spreads it to the controller's listeners. The completion lambda hands this handler to the
 * device's readBatteryInfo. handleResult and handleError then build the outcome from the
 * controller's deviceId and the stored adaptIdentifier. A success goes to WarningTelemetry, to
 * resultListener on the calling thread and to every listener through an IO ResultNotifier. A
 * failure skips resultListener and uses ErrorTelemetry and ErrorNotifier instead, and either path
 * may queue one more IO task.
 */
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
import app.syvabex.SessionDownloadStartResult
import app.syvabex.SessionDownloadStopResult
import app.syvabex.SessionGetResult
import app.syvabex.SessionPauseResult
import app.syvabex.SessionResumeResult
import app.syvabex.SessionStartResult
import app.syvabex.SessionsGetResult
import app.concurrent2.ExecutorType
import app.intents.RemoteStubReceiver
import adapt.kit.mapping.toAdaptKitBattery
import telemetry.ErrorTelemetry
import telemetry.WarningTelemetry

class BatteryInfoHandler(val controller: NordaNorDeviceController, val adaptIdentifier: AdaptIdentifier): ResponseCommand() {

    /**
     * The name joins deviceId and the command with a tab, so a deviceId "L1" gives
     * "L1\tBatteryGetInformation"; it is fixed when the handler is built.
     */
    override val commandName = controller.deviceId+"\tBatteryGetInformation"


    override val request: AdaptIdentifier
        get() = adaptIdentifier
    /**
     * The lambda is created with the handler but runs only when invoked, and it passes this
     * handler itself to readBatteryInfo.
     */
    override val completion: () -> Unit = { controller.device.readBatteryInfo(this) }

    override fun handleResult(resultObject: Any) {
        // The cast throws ClassCastException if the answer is anything other than a BatteryStatus,
        // before telemetry or any listener hears of it.
        val value = resultObject as BatteryStatus
        val listeners = controller.listeners
        val result: NordaNorResult = BatteryGetResult(
            controller.deviceId,
            adaptIdentifier,
            value.toAdaptKitBattery()
        )

        NordaNor.logger.report(WarningTelemetry(result))
        controller.resultListener?.onSuccess(result)
        // The listeners are copied into an array first, so one added or removed while the tasks
        // are queued does not change who hears this result. Each listener gets its own IO task, so
        // no order between them is kept.
        listeners.toTypedArray().forEach {
            ExecutorType.IO.dispatch(ResultNotifier(it, result))
        }
        // This needs a device that is not a RemoteStubReceiver and an identifier whose isApp() is
        // false. Since result is a BatteryGetResult, that case matches and AuthStateUpdater is
        // queued.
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
        // Unlike the success path, this needs isApp() to be true. BatteryGetError is in the list,
        // so ErrorReporter is queued whenever the device is not a RemoteStubReceiver.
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
