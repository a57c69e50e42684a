package nordanor.controller2

import nordanor.AdaptCommandError
import nordanor.AdaptCommandResult
import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNor
import app.syvabex.AnimationGetError
import app.syvabex.AnimationGetResult
import app.syvabex.AnimationStartResult
import app.syvabex.AnimationStopError
import app.syvabex.AnimationStopNotificationResult
import app.syvabex.AnimationStopResult
import app.syvabex.AuthKeyExchangeReadyResult
import app.syvabex.AuthKeyUpdatedResult
import app.syvabex.AutoAdaptCurrentActivityError
import app.syvabex.AutoAdaptCurrentActivityResult
import app.syvabex.AutoAdaptCurrentStateNotificationResult
import app.syvabex.AutoAdaptCurrentStateResult
import app.syvabex.AutoAdaptStartResult
import app.syvabex.AutoAdaptStopResult
import app.syvabex.BatteryGetError
import app.syvabex.BatteryGetResult
import app.syvabex.BatteryNotificationError
import app.syvabex.BatteryNotificationResult
import app.syvabex.ConnectionUpdateResult
import app.syvabex.DeleteShoesResult
import nordanor.DeviceCommandListener
import app.syvabex.DisconnectResult
import app.syvabex.FirmwareCancelPushResult
import app.syvabex.FootPresenceSensorDisableResult
import app.syvabex.FootPresenceSensorEnabledResult
import app.syvabex.LEDGetResult
import app.syvabex.LEDSetError
import app.syvabex.LEDSetResult
import app.syvabex.LaceEngineStatsGetResult
import app.syvabex.LaceGetPercentError
import app.syvabex.LaceGetPercentResult
import app.syvabex.LaceGetPresetResult
import app.syvabex.LaceLoosenResult
import app.syvabex.LacePercentNotificationError
import app.syvabex.LacePercentNotificationResult
import app.syvabex.LaceSetPresetResult
import app.syvabex.LaceTightenResult
import app.syvabex.LaceToPercentError
import app.syvabex.LaceToPercentResult
import app.syvabex.LaceToPresetResult
import app.syvabex.LedBlinkResult
import app.syvabex.LedGetError
import app.syvabex.ProductInformationGetResult
import app.syvabex.ProductInformationSetResult
import app.syvabex.ResetResult
import app.syvabex.RestartResult
import app.syvabex.SerialNumberResult
import app.syvabex.SessionAggregateNotificationResult
import app.syvabex.SessionCapsenseNotificationResult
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
import adapt.device.ActivityType
import adapt.device.CustomAnimation
import nordanor.errors.AdaptCommandFailedException
import java.util.concurrent.CopyOnWriteArrayList
import adapt.kit.model.CurrentAnimation
import remote.RemoteDeviceStub
import telemetry.ErrorTelemetry
import telemetry.WarningTelemetry

internal class NordaNorDeviceController(private val device: Device) {

    // -----------------------------------------------------------------------
    // Fields
    // -----------------------------------------------------------------------

    private var deviceId: String? = null
    /**
     * Listeners are notified asynchronously on the IO executor. The list may change while a
     * notification loop is running.
     */
    private val listeners = CopyOnWriteArrayList<DeviceCommandListener<AdaptCommandResult, AdaptCommandError>>()
    /**
     * Single optional listener called inline on success, ahead of the queued notifications.
     */
    private var resultListener: DeviceCommandListener<AdaptCommandResult, AdaptCommandError>? = null

    // -----------------------------------------------------------------------
    // StopAnimationTask
    // -----------------------------------------------------------------------

    inner class StopAnimationTask(
        private val adaptIdentifier: AdaptIdentifier
    ) : ResponseCommand() {
        /**
         * Built once, when the task is constructed, so a later change to deviceId does not rename
         * it. A null deviceId gives the text "null" before the tab.
         */
        override val commandName: String = "${deviceId.toString()}\tstopAnimation"
        /**
         * Stored as a single lambda created with the task. GetCustomAnimationTask uses a getter
         * instead, which builds a new lambda on each read; both pass this task to the device.
         */
        override val completion: () -> Unit = {
            device.stopAnimation(this)
        }
        override val request: AdaptIdentifier = adaptIdentifier

        override fun handleResult(responseData: Any?) {
            // Unchecked cast: a null or non-Boolean response throws here, before anything is
            // reported or any listener is notified.
            val booleanValue = responseData as Boolean
            reportBooleanResult(
                booleanValue,
                AnimationStopResult(deviceId, adaptIdentifier),
                AnimationStopError(deviceId, adaptIdentifier, AdaptCommandFailedException(adaptIdentifier, "stopAnimation"))
            )
        }

        override fun handleError(throwable: Throwable) {
            val stopError = AnimationStopError(deviceId, adaptIdentifier, throwable)

            NordaNor.logger.report(ErrorTelemetry(stopError))

            // Each listener gets its own IO dispatch, so one slow or failing listener does not
            // hold up the others. CopyOnWriteArrayList iterates a snapshot, so listeners added or
            // removed meanwhile do not disturb this loop.
            listeners.forEach { ExecutorType.IO.dispatch(ErrorNotifier(it, stopError)) }

            // Error forwarding to ErrorReporter needs three things: a device that is not a
            // RemoteDeviceStub, an identifier for which isApp() is true, and an error of one of
            // the listed notification, lace or LED types.
            if (device !is RemoteDeviceStub && stopError.identifier.isApp()) {
                val event: Any = stopError
                val isNotify = event is LacePercentNotificationError ||
                               event is BatteryNotificationError ||
                               event is LaceToPercentError ||
                               event is LaceGetPercentError ||
                               event is LEDSetError ||
                               event is LedGetError
                // BatteryGetError is excluded explicitly even if it matches one of the types
                // above.
                if (isNotify && event !is BatteryGetError) {
                    ExecutorType.IO.dispatch(ErrorReporter(this@NordaNorDeviceController, stopError))
                }
            }
        }
    }

    // -----------------------------------------------------------------------
    // GetAutoAdaptTask
    // -----------------------------------------------------------------------

    inner class GetAutoAdaptTask(
        private val adaptIdentifier: AdaptIdentifier
    ) : ResponseCommand() {
        override val commandName: String = "${deviceId.toString()}\tgetAutoAdaptActivityState"
        override val completion: () -> Unit = {
            device.getAutoAdaptActivityState(this)
        }
        override val request: AdaptIdentifier = adaptIdentifier

        override fun handleResult(responseData: Any?) {
            val auto = responseData as ActivityType
            // Maps ordinals 0..5 to 1..6, so the first ActivityType becomes 1 and the sixth
            // becomes 6. An ordinal of 6 or more throws, and no result or listener call happens.
            val warningKind = when (auto.ordinal) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                else -> throw NoWhenBranchMatchedException()
            }
            val activityResult = AutoAdaptCurrentActivityResult(warningKind, deviceId, adaptIdentifier)

            // 1: logged only, 2: reported
            val errorTelemetryType = when (activityResult as Any) {
                is DisconnectResult,
                is AnimationStartResult,
                is AnimationGetResult,
                is AnimationStopResult,
                is SessionStartResult -> 2
                is SessionGetResult -> 1
                is SessionsGetResult,
                is SessionResumeResult,
                is SessionPauseResult,
                is SessionStopResult,
                is SessionDownloadCompleteResult,
                is SessionDownloadStartResult,
                is SessionDownloadStopResult,
                is SessionDownloadDeleteResult -> 2
                is SessionDownloadProgressResult -> 1
                is SessionEndedNotificationResult -> 2
                is SessionStepNotificationResult,
                is SessionAggregateNotificationResult,
                is SessionMemsNotificationResult,
                is SessionCapsenseNotificationResult -> 1
                is AnimationStopNotificationResult,
                is LaceTightenResult,
                is LaceLoosenResult,
                is BatteryGetResult,
                is LaceEngineStatsGetResult,
                is LaceToPresetResult,
                is LaceToPercentResult,
                is LedBlinkResult,
                is SerialNumberResult,
                is ProductInformationGetResult,
                is ProductInformationSetResult,
                is LaceGetPresetResult,
                is LaceSetPresetResult,
                is ResetResult,
                is LEDSetResult,
                is LaceGetPercentResult,
                is ConnectionUpdateResult,
                is LEDGetResult,
                is LacePercentNotificationResult,
                is BatteryNotificationResult,
                is AuthKeyExchangeReadyResult,
                is FirmwareCancelPushResult,
                is AuthKeyUpdatedResult,
                is FootPresenceSensorEnabledResult,
                is FootPresenceSensorDisableResult,
                is RestartResult,
                is DeleteShoesResult,
                is AutoAdaptStartResult,
                is AutoAdaptStopResult,
                is AutoAdaptCurrentStateResult,
                is AutoAdaptCurrentStateNotificationResult -> 2
                else -> 2
            }

            val warningTelemetry = WarningTelemetry(activityResult)
            // Only 1 and 2 are produced above. Any other value would neither log nor report.
            when (errorTelemetryType) {
                1 -> NordaNor.logger.logTelemetry(warningTelemetry)
                2 -> NordaNor.logger.report(warningTelemetry)
            }

            // resultListener runs synchronously on the calling thread, before the IO dispatches to
            // listeners. The error paths never call it.
            resultListener?.onSuccess(activityResult)
            listeners.forEach { ExecutorType.IO.dispatch(ResultNotifier(it, activityResult)) }

            // The success path forwards to AuthStateUpdater only when isApp() is false. The error
            // paths require isApp() to be true.
            if (device !is RemoteDeviceStub && !activityResult.identifier.isApp()) {
                val event: Any = activityResult
                val isNotify = event is LacePercentNotificationResult ||
                               event is BatteryNotificationResult ||
                               event is ConnectionUpdateResult ||
                               event is LaceToPercentResult ||
                               event is LaceGetPercentResult ||
                               event is LEDSetResult ||
                               event is LEDGetResult
                // BatteryGetResult is kept out even if it matches one of the types above.
                if (isNotify && event !is BatteryGetResult) {
                    ExecutorType.IO.dispatch(AuthStateUpdater(activityResult, this@NordaNorDeviceController))
                }
            }
        }

        override fun handleError(throwable: Throwable) {
            // The throwable is kept inside the error object that is sent to telemetry and to every
            // listener.
            val activityError = AutoAdaptCurrentActivityError(throwable, deviceId, adaptIdentifier)

            NordaNor.logger.report(ErrorTelemetry(activityError))

            listeners.forEach { ExecutorType.IO.dispatch(ErrorNotifier(it, activityError)) }

            if (device !is RemoteDeviceStub && activityError.identifier.isApp()) {
                val event: Any = activityError
                val isNotify = event is LacePercentNotificationError ||
                               event is BatteryNotificationError ||
                               event is LaceToPercentError ||
                               event is LaceGetPercentError ||
                               event is LEDSetError ||
                               event is LedGetError
                if (isNotify && event !is BatteryGetError) {
                    ExecutorType.IO.dispatch(ErrorReporter(this@NordaNorDeviceController, activityError))
                }
            }
        }
    }

    // -----------------------------------------------------------------------
    // GetCustomAnimationTask
    // -----------------------------------------------------------------------

    inner class GetCustomAnimationTask(
        private val adaptIdentifier: AdaptIdentifier
    ) : ResponseCommand() {
        override val commandName: String = "${deviceId.toString()}\tgetCustomAnimation"
        /**
         * A getter: every read returns a fresh lambda that calls getCustomAnimation with this
         * task.
         */
        override val completion: () -> Unit
            get() = {
                device.getCustomAnimation(this)
            }
        override val request: AdaptIdentifier = adaptIdentifier

        override fun handleResult(responseData: Any?) {
            // Unchecked cast: a null or non-CustomAnimation response throws before conversion or
            // any notification.
            val anim = responseData as CustomAnimation
            val currentAnimation = CurrentAnimation.from(anim)
            val animationGetResult = AnimationGetResult(deviceId, adaptIdentifier, currentAnimation)

            val warningTelemetry = WarningTelemetry(animationGetResult)
            // Always reported here. There is no logged-only branch as in GetAutoAdaptTask.
            NordaNor.logger.report(warningTelemetry)

            resultListener?.onSuccess(animationGetResult)
            listeners.forEach { ExecutorType.IO.dispatch(ResultNotifier(it, animationGetResult)) }

            if (device !is RemoteDeviceStub && !animationGetResult.identifier.isApp()) {
                val event: Any = animationGetResult
                val isNotify = event is LacePercentNotificationResult ||
                               event is BatteryNotificationResult ||
                               event is ConnectionUpdateResult ||
                               event is LaceToPercentResult ||
                               event is LaceGetPercentResult ||
                               event is LEDSetResult ||
                               event is LEDGetResult
                if (isNotify && event !is BatteryGetResult) {
                    ExecutorType.IO.dispatch(AuthStateUpdater(animationGetResult, this@NordaNorDeviceController))
                }
            }
        }

        override fun handleError(throwable: Throwable) {
            val animError = AnimationGetError(deviceId, adaptIdentifier, throwable)

            NordaNor.logger.report(ErrorTelemetry(animError))

            listeners.forEach { ExecutorType.IO.dispatch(ErrorNotifier(it, animError)) }

            if (device !is RemoteDeviceStub && animError.identifier.isApp()) {
                val event: Any = animError
                val isNotify = event is LacePercentNotificationError ||
                               event is BatteryNotificationError ||
                               event is LaceToPercentError ||
                               event is LaceGetPercentError ||
                               event is LEDSetError ||
                               event is LedGetError
                if (isNotify && event !is BatteryGetError) {
                    ExecutorType.IO.dispatch(ErrorReporter(this@NordaNorDeviceController, animError))
                }
            }
        }
    }
}
