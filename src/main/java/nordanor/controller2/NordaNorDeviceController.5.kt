package nordanor.controller2

import adapt.device.ToggleState
import nordanor.errors.AdaptCommandFailedException
import nordanor.lang.ExhaustiveException
import nordanor.remote.RemoteDeviceHandler
import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNor
import app.syvabex.AnimationGetResult
import app.syvabex.AnimationStartResult
import app.syvabex.AnimationStopNotificationResult
import app.syvabex.AnimationStopResult
import app.syvabex.AuthKeyExchangeReadyResult
import app.syvabex.AuthKeyUpdatedResult
import app.syvabex.AutoAdaptCurrentStateError
import app.syvabex.AutoAdaptCurrentStateResult
import app.syvabex.AutoAdaptStartResult
import app.syvabex.AutoAdaptStopError
import app.syvabex.AutoAdaptStopResult
import app.syvabex.BatteryGetError
import app.syvabex.BatteryGetResult
import app.syvabex.BatteryNotificationError
import app.syvabex.BatteryNotificationResult
import app.syvabex.ConnectionUpdateResult
import app.syvabex.DeleteShoesResult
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
import app.syvabex.LaceTightenError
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
import telemetry.ErrorTelemetry
import telemetry.WarningTelemetry

public class NordaNorDeviceController {

    /**
     * Stops the auto-adapt session and reports the outcome to telemetry, to resultListener on
     * success, and to every listener.
     */
    private inner class StopAutoAdaptSession(
        callback: AdaptIdentifier
    ) : ResponseCommand() {
        private val controller: NordaNorDeviceController = this@NordaNorDeviceController
        /**
         * Nothing is sent to the device until completion is invoked. The command itself is passed
         * to the device call.
         */
        public override val completion: () -> Unit = { controller.device.stopAutoAdaptSession(this) }
        /**
         * The device id and operation are joined by a tab, so device id "L1" gives
         * "L1\tstopAutoAdaptSession".
         */
        public override val commandName: String =
            controller.deviceId + "\tstopAutoAdaptSession"
        public override val commandId: AdaptIdentifier = callback

        public override fun handleError(e: Throwable) {
            val listeners = this.controller.listeners
            val error = AutoAdaptStopError(e, this.controller.deviceId, this.commandId)
            // Errors are always reported, never only logged.
            NordaNor.logger.report(ErrorTelemetry(error))
            // toTypedArray gives a new array, so dispatch walks a fixed snapshot of the listeners.
            // Each listener gets its own task on the IO executor, and this method does not wait
            // for them. An empty listener set queues nothing.
            val array = listeners.toTypedArray()
            val length = array.size
            var i = 0
            while (i < length) {
                ExecutorType.IO.execute(ErrorNotifier(array[i], error))
                i += 1
            }
            val reportedError: Any = error
            // ErrorReporter is queued only for a device that is not a RemoteDeviceHandler, only
            // when commandId.isApp() is true, and only for the listed error types.
            if (controller.device !is RemoteDeviceHandler && error.commandId.isApp() && (reportedError is LacePercentNotificationError || reportedError is BatteryNotificationError || reportedError is LaceToPercentError || reportedError is LaceGetPercentError || reportedError is LEDSetError || reportedError is LedGetError) && reportedError !is BatteryGetError) {
                ExecutorType.IO.execute(
                    ErrorReporter(
                        controller, error
                    )
                )
            }
        }

        override fun handleResult(value: Any?) {
            // Throws if value is null or not a Boolean, before any telemetry or listener dispatch.
            // False is handled as a failure: no result is built and the error path below runs
            // instead.
            if (value as Boolean) {
                val listeners = this.controller.listeners
                val result = AutoAdaptStopResult(this.controller.deviceId, this.commandId)
                val reportedResult: Any = result
                // Telemetry level for the result type: 1 is logged, 2 is reported
                val level = when (reportedResult) {
                    is DisconnectResult, is AnimationStartResult, is AnimationGetResult, is AnimationStopResult,
                    is SessionStartResult -> 2
                    is SessionGetResult -> 1
                    is SessionsGetResult, is SessionResumeResult, is SessionPauseResult, is SessionStopResult,
                    is SessionDownloadCompleteResult, is SessionDownloadStartResult, is SessionDownloadStopResult,
                    is SessionDownloadDeleteResult -> 2
                    is SessionDownloadProgressResult -> 1
                    is SessionEndedNotificationResult -> 2
                    is SessionStepNotificationResult, is SessionAggregateNotificationResult,
                    is SessionMemsNotificationResult, is SessionCapsenseNotificationResult -> 1
                    is AnimationStopNotificationResult, is LaceTightenResult, is LaceLoosenResult,
                    is BatteryGetResult, is LaceEngineStatsGetResult, is LaceToPresetResult,
                    is LaceToPercentResult, is LedBlinkResult, is SerialNumberResult,
                    is ProductInformationGetResult, is ProductInformationSetResult, is LaceGetPresetResult,
                    is LaceSetPresetResult, is ResetResult, is LEDSetResult, is LaceGetPercentResult,
                    is ConnectionUpdateResult, is LEDGetResult, is LacePercentNotificationResult,
                    is BatteryNotificationResult, is AuthKeyExchangeReadyResult, is FirmwareCancelPushResult,
                    is AuthKeyUpdatedResult, is FootPresenceSensorEnabledResult,
                    is FootPresenceSensorDisableResult, is RestartResult, is DeleteShoesResult,
                    is AutoAdaptStartResult -> 2
                    else -> 2
                }
                // The result is sent as WarningTelemetry whether it is logged or reported.
                val telemetry = WarningTelemetry(result)
                // There is no else branch, so a level other than 1 or 2 would be neither logged
                // nor reported.
                when (level) {
                    1 -> NordaNor.logger.log(telemetry)
                    2 -> NordaNor.logger.report(telemetry)
                }
                // Called on the current thread and before any listener task is queued. Skipped
                // when resultListener is null.
                this.controller.resultListener?.onSuccess(result)
                val array = listeners.toTypedArray()
                val length = array.size
                var i = 0
                while (i < length) {
                    ExecutorType.IO.execute(ResultNotifier(array[i], result))
                    i += 1
                }
                // Same rule as the other result paths: not a RemoteDeviceHandler, isApp() false,
                // one of the listed result types.
                if (this.controller.device !is RemoteDeviceHandler && !result.commandId.isApp() && (reportedResult is LacePercentNotificationResult || reportedResult is BatteryNotificationResult || reportedResult is ConnectionUpdateResult || reportedResult is LaceToPercentResult || reportedResult is LaceGetPercentResult || reportedResult is LEDSetResult || reportedResult is LEDGetResult) && reportedResult !is BatteryGetResult) {
                    ExecutorType.IO.execute(
                        AuthStateUpdater(
                            result,
                            this.controller
                        )
                    )
                }
            } else {
                val listeners = this.controller.listeners
                // A false reply has no cause of its own, so the error wraps a bare Exception with
                // no message.
                val error = AutoAdaptStopError(Exception(), this.controller.deviceId, this.commandId)
                NordaNor.logger.report(ErrorTelemetry(error))
                val array = listeners.toTypedArray()
                val length = array.size
                var i = 0
                while (i < length) {
                    ExecutorType.IO.execute(ErrorNotifier(array[i], error))
                    i += 1
                }
                val reportedError: Any = error
                if (controller.device !is RemoteDeviceHandler && error.commandId.isApp() && (reportedError is LacePercentNotificationError || reportedError is BatteryNotificationError || reportedError is LaceToPercentError || reportedError is LaceGetPercentError || reportedError is LEDSetError || reportedError is LedGetError) && reportedError !is BatteryGetError) {
                    ExecutorType.IO.execute(
                        ErrorReporter(
                            controller, error
                        )
                    )
                }
            }
        }
    }

    /**
     * Tightens the laces; the reply is a Boolean that notifyResult turns into a LaceTightenResult
     * or a LaceTightenError.
     */
    private inner class TightenToggleCommand(
        callback: AdaptIdentifier
    ) : ResponseCommand() {
        private val controller: NordaNorDeviceController = this@NordaNorDeviceController
        public override val commandName: String = controller.deviceId + "\tlaceTighten"
        public override val commandId: AdaptIdentifier = callback
        public override val completion: () -> Unit = { controller.device.laceTighten(this) }

        /**
         * Any thrown failure becomes a LaceTightenError carrying this device id and command id.
         */
        public override fun handleError(e: Throwable) {
            val listeners = this.controller.listeners
            val error = LaceTightenError(
                this.controller.deviceId, this.commandId, e
            )
            NordaNor.logger.report(ErrorTelemetry(error))
            val array = listeners.toTypedArray()
            val length = array.size
            var i = 0
            while (i < length) {
                ExecutorType.IO.execute(ErrorNotifier(array[i], error))
                i += 1
            }
            val reportedError: Any = error
            if (controller.device !is RemoteDeviceHandler && error.commandId.isApp() && (reportedError is LacePercentNotificationError || reportedError is BatteryNotificationError || reportedError is LaceToPercentError || reportedError is LaceGetPercentError || reportedError is LEDSetError || reportedError is LedGetError) && reportedError !is BatteryGetError) {
                ExecutorType.IO.execute(
                    ErrorReporter(
                        controller, error
                    )
                )
            }
        }

        override fun handleResult(value: Any?) {
            NordaNorDeviceController.notifyResult(
                this.controller,
                (value as kotlin.Boolean?)!!,
                LaceTightenResult(this.controller.deviceId, this.commandId),
                LaceTightenError(
                    this.controller.deviceId,
                    this.commandId,
                    AdaptCommandFailedException(this.commandId, this.commandName)
                )
            )
        }
    }

    /**
     * Reads the auto-adapt session state. The reply is a ToggleState, which is turned into a
     * numeric state in AutoAdaptCurrentStateResult.
     */
    private inner class GetAutoAdaptSessionState(
        callback: AdaptIdentifier
    ) : ResponseCommand() {
        private val controller: NordaNorDeviceController = this@NordaNorDeviceController
        public override val completion: () -> Unit = { controller.device.getAutoAdaptSessionState(this) }
        public override val commandName: String =
            controller.deviceId + "\tgetAutoAdaptSessionState"
        public override val commandId: AdaptIdentifier = callback

        /**
         * A thrown failure is reported and sent to listeners the same way as in the other
         * commands.
         */
        public override fun handleError(e: Throwable) {
            val listeners = this.controller.listeners
            val error = AutoAdaptCurrentStateError(e, this.controller.deviceId, this.commandId)
            NordaNor.logger.report(ErrorTelemetry(error))
            val array = listeners.toTypedArray()
            val length = array.size
            var i = 0
            while (i < length) {
                ExecutorType.IO.execute(ErrorNotifier(array[i], error))
                i += 1
            }
            val reportedError: Any = error
            if (controller.device !is RemoteDeviceHandler && error.commandId.isApp() && (reportedError is LacePercentNotificationError || reportedError is BatteryNotificationError || reportedError is LaceToPercentError || reportedError is LaceGetPercentError || reportedError is LEDSetError || reportedError is LedGetError) && reportedError !is BatteryGetError) {
                ExecutorType.IO.execute(
                    ErrorReporter(
                        controller, error
                    )
                )
            }
        }

        override fun handleResult(value: Any?) {
            // Throws on null or on any value that is not a ToggleState.
            val state = value as ToggleState
            val listeners = this.controller.listeners
            // Maps by enum position, not by name: ordinal 0 becomes 2 and ordinal 1 becomes 1.
            // Reordering ToggleState's constants changes the reported state. Any ordinal past 1
            // throws ExhaustiveException, so no telemetry or listener notification happens for
            // that reply.
            val sessionState = when (state.ordinal) {
                0 -> 2
                1 -> 1
                else -> throw ExhaustiveException()
            }
            val result = AutoAdaptCurrentStateResult(
                sessionState,
                this.controller.deviceId,
                this.commandId
            )
            val reportedResult: Any = result
            // Telemetry level for the result type: 1 is logged, 2 is reported
            val level = when (reportedResult) {
                is DisconnectResult, is AnimationStartResult, is AnimationGetResult, is AnimationStopResult,
                is SessionStartResult -> 2
                is SessionGetResult -> 1
                is SessionsGetResult, is SessionResumeResult, is SessionPauseResult, is SessionStopResult,
                is SessionDownloadCompleteResult, is SessionDownloadStartResult, is SessionDownloadStopResult,
                is SessionDownloadDeleteResult -> 2
                is SessionDownloadProgressResult -> 1
                is SessionEndedNotificationResult -> 2
                is SessionStepNotificationResult, is SessionAggregateNotificationResult,
                is SessionMemsNotificationResult, is SessionCapsenseNotificationResult -> 1
                is AnimationStopNotificationResult, is LaceTightenResult, is LaceLoosenResult,
                is BatteryGetResult, is LaceEngineStatsGetResult, is LaceToPresetResult,
                is LaceToPercentResult, is LedBlinkResult, is SerialNumberResult,
                is ProductInformationGetResult, is ProductInformationSetResult, is LaceGetPresetResult,
                is LaceSetPresetResult, is ResetResult, is LEDSetResult, is LaceGetPercentResult,
                is ConnectionUpdateResult, is LEDGetResult, is LacePercentNotificationResult,
                is BatteryNotificationResult, is AuthKeyExchangeReadyResult, is FirmwareCancelPushResult,
                is AuthKeyUpdatedResult, is FootPresenceSensorEnabledResult,
                is FootPresenceSensorDisableResult, is RestartResult, is DeleteShoesResult,
                is AutoAdaptStartResult, is AutoAdaptStopResult -> 2
                else -> 2
            }
            val telemetry = WarningTelemetry(result)
            when (level) {
                1 -> NordaNor.logger.log(telemetry)
                2 -> NordaNor.logger.report(telemetry)
            }
            this.controller.resultListener?.onSuccess(result)
            val array = listeners.toTypedArray()
            val length = array.size
            var i = 0
            while (i < length) {
                ExecutorType.IO.execute(ResultNotifier(array[i], result))
                i += 1
            }
            // AuthStateUpdater is queued only for a device that is not a RemoteDeviceHandler, only
            // when commandId.isApp() is false, and only for the listed result types. The error
            // path uses the opposite rule and requires isApp() to be true.
            if (this.controller.device !is RemoteDeviceHandler && !result.commandId.isApp() && (reportedResult is LacePercentNotificationResult || reportedResult is BatteryNotificationResult || reportedResult is ConnectionUpdateResult || reportedResult is LaceToPercentResult || reportedResult is LaceGetPercentResult || reportedResult is LEDSetResult || reportedResult is LEDGetResult) && reportedResult !is BatteryGetResult) {
                ExecutorType.IO.execute(
                    AuthStateUpdater(
                        result,
                        this.controller
                    )
                )
            }
        }
    }
}
