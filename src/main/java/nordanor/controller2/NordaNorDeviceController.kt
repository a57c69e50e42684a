package nordanor.controller2

import app.syvabex.*
import app.adapt.kit.LacingPosition
import app.adapt.kit.LacingValue
import telemetry.ErrorTelemetry
import telemetry.WarningTelemetry
import app.ripley.SerialNumberTarget
import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNor
import app.syvabex.LaceGetPresetError
import app.syvabex.LaceGetPresetResult
import app.syvabex.ProductInformationGetError
import app.syvabex.ProductInformationGetResult
import app.syvabex.SerialNumberError
import app.syvabex.SerialNumberResult
import app.concurrent2.ExecutorType
import concurrent.Dispatcher
import events.ErrorEvent
import events.ResultEvent
import exceptions.CommandFailedException
import app.intents.RemoteStubReceiver
import sdk.*
import adapt.device.DeviceGestureConfiguration
import adapt.device.DeviceStatusReason
import adapt.device.GestureAction
import adapt.device.GestureClassification
import adapt.device.UserAnimation
import adapt.kit.model.CurrentAnimation
import nordanor.errors.AdaptCommandFailedException
import gesture.GestureConfiguration
import gesture.GestureConfigurationStatus
import parts.Part
import parts.PartSet
import nordanor.AdaptCommandError
import nordanor.AdaptCommandResult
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
import app.syvabex.ProductInformationSetResult
import app.syvabex.ResetResult
import app.syvabex.RestartResult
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
import adapt.device.ActivityType
import adapt.device.CustomAnimation
import java.util.concurrent.CopyOnWriteArrayList
import remote.RemoteDeviceStub
import adapt.device.ToggleState
import nordanor.lang.ExhaustiveException
import nordanor.remote.RemoteDeviceHandler
import app.syvabex.AutoAdaptCurrentStateError
import app.syvabex.AutoAdaptStopError
import app.syvabex.LaceTightenError

/**
 * Builds the preset, serial number and product information requests for one device id.
 */
internal class NordaNorDeviceController(
    deviceId : String,
    device : NordaNorDevice) : LacingSystem(deviceId, device)
{
    override fun getPresetPercentRequest(adaptIdentifier : AdaptIdentifier)
    = GetPresetPercentRequest(adaptIdentifier)

    override fun getSerialNumberRequest(adaptIdentifier : AdaptIdentifier)
    = GetSerialNumberRequest(adaptIdentifier)

    override fun getProductInfoRequest(adaptIdentifier : AdaptIdentifier)
    = GetProductInfoRequest(adaptIdentifier)

    /**
     * Inner class, so each request reads deviceId and device from the controller that built it.
     */
    private inner class GetPresetPercentRequest(
        private val adaptIdentifier : AdaptIdentifier)
    : ResponseCommand<Int>()
    {
        // The tab keeps the device id and operation name apart inside one command name.
        override val commandName = "$deviceId\tlaceGetPresetPercent"

        override val request = adaptIdentifier

        override val completion =
        {
            device.sendAbort(this)
          }

        override fun handleResult(result : Int)
        {
            // The raw result becomes an absolute lacing value in the device's own measurement
            // system.
            val position = LacingPosition(value = LacingValue.Absolute(result), measurementSystem = _nordaNorDevice.measurementSystem)
            val r = LaceGetPresetResult(deviceId = deviceId, adaptIdentifier = adaptIdentifier, position = position)

            NordaNor.logger.report(WarningTelemetry(r))
            // The single resultListener is called directly on this thread, before any listener
            // below is queued.
            resultListener?.onSuccess(r)

            // Iterate over a copy so listeners that add or remove themselves while being notified
            // cannot disturb the loop. Each listener gets its own task on the IO executor.
            for (listener in resultListeners.toTypedArray())
            {
                val notifier = ResultNotifier(listener, r)
                ExecutorType.IO.dispatch(notifier)
            }
        }

        override fun handleError(throwable : Throwable)
        {
            val r = LaceGetPresetError(deviceId = deviceId, adaptIdentifier = adaptIdentifier, cause = throwable)

            NordaNor.logger.report(ErrorTelemetry(r))

            for (listener in resultListeners.toTypedArray())
            {
                // Failures reach only the listener set; resultListener receives nothing on this
                // path.
                ExecutorType.IO.dispatch(ErrorNotifier(listener, r))
            }
        }
    }

    private inner class GetSerialNumberRequest(
        private val adaptIdentifier : AdaptIdentifier)
    : ValueCommand<String>()
    {
        override val commandName = "$deviceId\tserialNumber"

        override val request = adaptIdentifier

        override val completion =
        {
            device.sendInitCommand(this)
        }

        override val value = SerialNumberTarget.PCA

        override fun handleResult(result : String)
        {
            val r = SerialNumberResult(deviceId, adaptIdentifier, result)

            NordaNor.logger.report(WarningTelemetry(r))
            resultListener?.onSuccess(r)

            // Same snapshot and per-listener IO dispatch as the preset request.
            for (listener in resultListeners.toTypedArray())
            {
                val notifier = ResultNotifier(listener, r)
                ExecutorType.IO.dispatch(notifier)
            }
        }

        override fun handleError(throwable : Throwable)
        {
            val r = SerialNumberError(deviceId, adaptIdentifier, throwable)

            NordaNor.logger.report(ErrorTelemetry(r))

            for (listener in resultListeners.toTypedArray())
            {
                ExecutorType.IO.dispatch(ErrorNotifier(listener, r))
            }
        }
    }

    private inner class GetProductInfoRequest(
        private val adaptIdentifier : AdaptIdentifier)
    : ResponseCommand<String>()
    {
        override val commandName = "$deviceId\tgetProductInformation"

        override val request = adaptIdentifier

        override val completion =
        {
            device.sendReboot(this)
        }

        override fun handleResult(result : String)
        {
            val r = ProductInformationGetResult(deviceId, adaptIdentifier, result)

            NordaNor.logger.report(WarningTelemetry(r))
            resultListener?.onSuccess(r)

            for (listener in resultListeners.toTypedArray())
            {
                // Same snapshot and per-listener IO dispatch as the preset request.
                val notifier = ResultNotifier(listener, r)
                ExecutorType.IO.dispatch(notifier)
            }
        }

        override fun handleError(throwable : Throwable)
        {
            val r = ProductInformationGetError(deviceId, adaptIdentifier, throwable)

            NordaNor.logger.report(ErrorTelemetry(r))

            for (listener in resultListeners.toTypedArray())
            {
                ExecutorType.IO.dispatch(ErrorNotifier(listener, r))
            }
        }
    }

    // Reads the controller's current device on each invoke, not when the callback is built, so a
    // device swapped in later still gets the pairing confirmation.
    private inner class ReleaseCallback(private val reporter: SystemReset) : () -> Unit {
        override fun invoke() {
            this@NordaNorDeviceController.device.confirmPairing(reporter)
        }
    }

    private inner class ResultReporter(private val adaptIdentifier: AdaptIdentifier) :
        ResponseCommand() {

        /**
         * Inside this lambda `this` is the command, not the controller, so the device receives the
         * command object itself.
         */
        override val completion: () -> Unit = { this@NordaNorDeviceController.device.readRemoteRssi(this) }
        override val request = adaptIdentifier
        /**
         * The device id and operation name are tab-separated; the same string goes into
         * CommandFailedException elsewhere.
         */
        override val commandName = "$deviceId\tlaceGetCurrentPercent"

        /**
         * The value must be a non-null Number or the cast throws; toInt truncates, so 42.9 becomes
         * an absolute position of 42 within the device's lacing range.
         */
        override fun handleResult(value: Any?) {
            val result = LaceGetPercentResult(
                deviceId,
                adaptIdentifier,
                LacingPosition(LacingValue.Absolute((value as Number).toInt()), nordaNorDevice.lacingRange)
            )

            // Decides whether the result event is posted right away or through the regular queue
            val immediate = when (result as Any) {
                is FirmwareUpdateResult, is ZendeZoResult, is AuthenticationResult, is BatteryChargingResult,
                is TimeSyncResult -> false
                is SleepNotificationResult -> true
                is WakeResult, is SystemInfoResult, is StorageClearResult, is UnlaceResult, is PairingResult,
                is RenameResult, is ResetResult, is PowerOffResult -> false
                is PresetUpdateNotificationResult -> true
                is SensorCalibrationResult -> false
                is UnlaceNotificationResult, is ModeChangeNotificationResult, is SleepResult,
                is ModeChangeResult -> true
                else -> false
            }
            // Delivery order is event bus, then resultListener on the calling thread, then each
            // listener on the IO dispatcher.
            val event = ResultEvent(result)
            if (immediate) {
                EventHub.bus.postNow(event)
            } else {
                EventHub.bus.post(event)
            }
            resultListener?.onResult(result)
            // Iterates over an array copy so listeners added or removed during dispatch don't
            // disturb this loop.
            for (listener in listeners.toTypedArray()) {
                Dispatcher.IO.dispatch(ListenerResultNotifier(listener, result))
            }

            // Results update auth state only for non-app identifiers and never for a
            // RemoteStubReceiver device.
            if (device !is RemoteStubReceiver && !result.adaptIdentifier.isApp()) {
                Dispatcher.IO.dispatch(
                    AuthStateUpdater(
                        result,
                        this@NordaNorDeviceController
                    )
                )
            }
        }

        override fun handleError(throwable: Throwable) {
            val error = LaceGetPercentError(deviceId, adaptIdentifier, throwable)

            // Errors always use the regular queue, never postNow.
            EventHub.bus.post(ErrorEvent(error))
            for (listener in listeners.toTypedArray()) {
                Dispatcher.IO.dispatch(ListenerErrorNotifier(listener, error))
            }
            // Unlike the result path, errors are reported only when the identifier is an app one.
            if (device !is RemoteStubReceiver && error.adaptIdentifier.isApp()) {
                Dispatcher.IO.dispatch(
                    ErrorReporter(
                        this@NordaNorDeviceController,
                        error
                    )
                )
            }
        }
    }

    private inner class GestureStatisticsCommand(private val adaptIdentifier: AdaptIdentifier) :
        ResponseCommand() {

        /**
         * As above, `this` is the command handed to the device.
         */
        override val completion: () -> Unit = { this@NordaNorDeviceController.device.verifyBond(this) }
        override val request = adaptIdentifier
        override val commandName = "$deviceId\tgetGestureStatistics"

        override fun handleError(throwable: Throwable) {
            val error = GestureStatisticsResetError(throwable, deviceId, adaptIdentifier)

            EventHub.bus.post(ErrorEvent(error))
            for (listener in listeners.toTypedArray()) {
                Dispatcher.IO.dispatch(ListenerErrorNotifier(listener, error))
            }

            if (device !is RemoteStubReceiver && error.adaptIdentifier.isApp()) {
                val event: Any = error
                // An error is forwarded only if it matches one of these types and is not a
                // BatteryGetError.
                val forward = when (event) {
                    is LacePercentNotificationError, is BatteryNotificationError, is LaceToPercentError,
                    is LaceGetPercentError, is LEDSetError, is LedGetError -> event !is BatteryGetError
                    else -> false
                }
                if (forward) {
                    Dispatcher.IO.dispatch(
                        ErrorReporter(
                            this@NordaNorDeviceController,
                            error
                        )
                    )
                }
            }
        }

        override fun handleResult(value: Any?) {
            val result = GestureStatisticsResetResult(deviceId, adaptIdentifier)

            // Decides whether the result event is posted right away or through the regular queue
            val immediate = when (result as Any) {
                is FirmwareUpdateResult, is ZendeZoResult, is AuthenticationResult, is BatteryChargingResult,
                is TimeSyncResult -> false
                is SleepNotificationResult -> true
                is WakeResult, is SystemInfoResult, is StorageClearResult, is UnlaceResult, is PairingResult,
                is RenameResult, is ResetResult, is PowerOffResult -> false
                is PresetUpdateNotificationResult -> true
                is SensorCalibrationResult -> false
                is UnlaceNotificationResult, is ModeChangeNotificationResult, is SleepResult,
                is ModeChangeResult -> true
                else -> false
            }
            val resultEvent = ResultEvent(result)
            if (immediate) {
                EventHub.bus.postNow(resultEvent)
            } else {
                EventHub.bus.post(resultEvent)
            }
            resultListener?.onResult(result)
            for (listener in listeners.toTypedArray()) {
                Dispatcher.IO.dispatch(ListenerResultNotifier(listener, result))
            }

            if (device !is RemoteStubReceiver && !result.adaptIdentifier.isApp()) {
                val event: Any = result
                // A result updates auth state only if it matches one of these types and is not a
                // BatteryGetResult, in addition to the device and identifier checks above.
                val forward = when (event) {
                    is LacePercentNotificationResult, is BatteryNotificationResult, is ConnectionUpdateResult,
                    is LaceToPercentResult, is LaceGetPercentResult, is LEDSetResult,
                    is LEDGetResult -> event !is BatteryGetResult
                    else -> false
                }
                if (forward) {
                    Dispatcher.IO.dispatch(
                        AuthStateUpdater(
                            result,
                            this@NordaNorDeviceController
                        )
                    )
                }
            }
        }
    }

    private inner class PresenceReporter(
        private val adaptIdentifier: AdaptIdentifier,
        private val enable: Boolean
    ) : ValueCommand() {

        /**
         * The requested on/off state is the value sent to the device; the same flag later picks
         * the enable or disable result and error types.
         */
        override val value = enable
        /**
         * `this` is the command passed to setFlag.
         */
        override val completion: () -> Unit = { this@NordaNorDeviceController.device.setFlag(this) }
        override val request = adaptIdentifier
        override val commandName = "$deviceId\tsetFootPresenceSensor"

        /**
         * The reported value must be a non-null Boolean or the cast throws; both the result and a
         * CommandFailedException-based error are built up front and handed to notifyResult.
         */
        override fun handleResult(value: Any?) {
            if (enable) {
                notifyResult(
                    value as Boolean,
                    FootPresenceSensorEnabledResult(deviceId, adaptIdentifier),
                    FootPresenceSensorEnableError(
                        deviceId,
                        adaptIdentifier,
                        CommandFailedException(adaptIdentifier, commandName)
                    )
                )
            } else {
                notifyResult(
                    value as Boolean,
                    FootPresenceSensorDisableResult(deviceId, adaptIdentifier),
                    FootPresenceSensorDisableError(
                        deviceId,
                        adaptIdentifier,
                        CommandFailedException(adaptIdentifier, commandName)
                    )
                )
            }
        }

        override fun handleError(throwable: Throwable) {
            // Selects enable versus disable error types; apart from the types, both branches post,
            // notify listeners and forward in the same way.
            if (enable) {
                val error = FootPresenceSensorEnableError(deviceId, adaptIdentifier, throwable)

                EventHub.bus.post(ErrorEvent(error))
                for (listener in listeners.toTypedArray()) {
                    Dispatcher.IO.dispatch(ListenerErrorNotifier(listener, error))
                }
                if (device !is RemoteStubReceiver && error.adaptIdentifier.isApp()) {
                    val event: Any = error
                    val forward = when (event) {
                        is LacePercentNotificationError, is BatteryNotificationError, is LaceToPercentError,
                        is LaceGetPercentError, is LEDSetError, is LedGetError -> event !is BatteryGetError
                        else -> false
                    }
                    if (forward) {
                        Dispatcher.IO.dispatch(
                            ErrorReporter(
                                this@NordaNorDeviceController,
                                error
                            )
                        )
                    }
                }
            } else {
                val error = FootPresenceSensorDisableError(deviceId, adaptIdentifier, throwable)

                EventHub.bus.post(ErrorEvent(error))
                for (listener in listeners.toTypedArray()) {
                    Dispatcher.IO.dispatch(ListenerErrorNotifier(listener, error))
                }
                if (device !is RemoteStubReceiver && error.adaptIdentifier.isApp()) {
                    val event: Any = error
                    val forward = when (event) {
                        is LacePercentNotificationError, is BatteryNotificationError, is LaceToPercentError,
                        is LaceGetPercentError, is LEDSetError, is LedGetError -> event !is BatteryGetError
                        else -> false
                    }
                    if (forward) {
                        Dispatcher.IO.dispatch(
                            ErrorReporter(
                                this@NordaNorDeviceController,
                                error
                            )
                        )
                    }
                }
            }
        }
    }

    internal inner class SystemReset(
            private val adaptIdentifier: AdaptIdentifier
    ): BooleanCommand() {
        override val request: AdaptIdentifier get() = adaptIdentifier
        /**
         * The tab separates the device id from the operation name, for example
         * "<deviceId>\tsystemReset".
         */
        override val commandName: String = "${deviceId}\tsystemReset"
        override val completion: () -> Unit = ReleaseCallback(this)
        override fun handleResult(value: Any) {
            val success = value as Boolean
            // Reconnecting happens before the outcome is reported, and it happens whether the
            // reset succeeded or failed, so listeners hear about the result only after the
            // reconnect has been started.
            connect(adaptIdentifier)
            reportNothing(success, ResetResult(deviceId, request), ResetError(deviceId, request, AdaptCommandFailedException(request, commandName)))
        }

        override fun handleError(throwable: Throwable) {
            // The error path reconnects too, so a failed reset still leaves the device being
            // reconnected.
            connect(adaptIdentifier)
            val error: DeviceError = ResetError(deviceId, request, AdaptCommandFailedException(request, commandName))
            NordaNor.logger.report(ErrorTelemetry(error))
            // toTypedArray takes a copy of the listeners first, so listeners added or removed
            // during dispatch do not affect this loop. Each notification runs on the IO executor,
            // not on the caller's thread.
            listeners.toTypedArray().forEach { listener -> ExecutorType.IO.execute(ErrorNotifier(listener, error)) }
            // Only some error types of app requests go to the error reporter.
            if (device !is RemoteStubReceiver
                    && error.adaptIdentifier.isApp()
                    && (error is NotificationPlaceholderError ||
                            error is BatteryNotificationError ||
                            error is LaceGetPercentError ||
                            error is LaceToPercentError ||
                            error is LEDSetError ||
                            error is LEDGetError)
                    && error !is BatteryGetError
            ) {
                ExecutorType.IO.execute(ErrorReporter(this@NordaNorDeviceController, error))
            }
        }
    }

    internal inner class GestureConfig constructor(
            private val adaptIdentifier: AdaptIdentifier,
            gestureConfigurations: List<GestureConfiguration>
    ) : ValueCommand() {
        /**
         * The mapping runs once, when the command is built. Later changes to the source list are
         * not picked up.
         */
        override val value: Any = gestureConfigurations
                .map { config ->
                    DeviceGestureConfiguration(
                            when (config.classification) {
                                GestureConfiguration.Classification.UNKNOWN -> GestureClassification.CLASSIFICATION_UNKNOWN
                                GestureConfiguration.Classification.NONE -> GestureClassification.CLASSIFICATION_NONE
                                GestureConfiguration.Classification.DOUBLE_TAP -> GestureClassification.CLASSIFICATION_DOUBLETAP
                                GestureConfiguration.Classification.DOUBLE_TAP_TRAINING -> GestureClassification.CLASSIFICATION_DOUBLETAP_TRAINING
                            },
                            when (config.action) {
                                GestureConfiguration.Action.UNKNOWN -> GestureAction.ACTION_UNKNOWN
                                GestureConfiguration.Action.NONE -> GestureAction.ACTION_NONE
                                GestureConfiguration.Action.UNLACE -> GestureAction.ACTION_UNLACE
                            }
                    )
                }
        override val request: AdaptIdentifier get() = adaptIdentifier
        override val commandName: String = "${deviceId}\tsetGestureConfiguration"
        override val completion: () -> Unit = { device.sendQuery(this) }

        override fun handleResult(value: Any) {
            val result: DeviceResult = GestureConfigurationResponse(
                    deviceId, when (value as DeviceStatusReason) {
                DeviceStatusReason.CRITICAL_BATTERY -> GestureConfigurationStatus.CRITICAL_BATTERY
                DeviceStatusReason.ACTIVE_SESSION -> GestureConfigurationStatus.ACTIVE_SESSION
                DeviceStatusReason.CONFIG_SET -> GestureConfigurationStatus.CONFIG_SET
                DeviceStatusReason.UNKNOWN -> GestureConfigurationStatus.UNKNOWN
            }, request)
            // Even a successful gesture configuration reply is logged as warning telemetry.
            NordaNor.logger.report(WarningTelemetry(result))
            // The direct result listener is called on the current thread, before the queued
            // listener notifications.
            resultListener?.onSuccess(result)
            listeners.toTypedArray().forEach { listener -> ExecutorType.IO.execute(ResultNotifier(listener,
                    result)) }
            // Only some result types of non-app requests update the auth state.
            if (device !is RemoteStubReceiver
                    && !result.adaptIdentifier.isApp()
                    && (result is NotificationPlaceholder ||
                            result is BatteryNotificationResult ||
                            result is LaceGetPresetResult ||
                            result is LaceGetPercentResult ||
                            result is LaceToPercentResult ||
                            result is LEDSetResult ||
                            result is LEDGetResult)
                    && result !is BatteryGetResult
            ) {
                ExecutorType.IO.execute(AuthStateUpdater(result, this@NordaNorDeviceController))
            }
        }

        override fun handleError(throwable: Throwable) {
            val error: DeviceError = GestureConfigurationSetError(
                    throwable, deviceId, request
            )
            NordaNor.logger.report(ErrorTelemetry(error))
            listeners.toTypedArray().forEach { listener -> ExecutorType.IO.execute(ErrorNotifier(listener, error)) }
            // Only some error types of app requests go to the error reporter.
            if (device !is RemoteStubReceiver
                    && error.adaptIdentifier.isApp()
                    && (error is NotificationPlaceholderError ||
                            error is BatteryNotificationError ||
                            error is LaceGetPercentError ||
                            error is LaceToPercentError ||
                            error is LEDSetError ||
                            error is LEDGetError)
                    && error !is BatteryGetError
            ) {
                ExecutorType.IO.execute(ErrorReporter(this@NordaNorDeviceController, error))
            }
        }
    }

    internal inner class LacePreset constructor(
            private val adaptIdentifier: AdaptIdentifier,
            lacingValue: LacingValue.Absolute
    ) : ValueCommand() {
        /**
         * Only the two end values are moved inward: 1 is sent as 2 and 100 as 98. Every other
         * percent, including 0 and 99, passes through unchanged, so 50 is sent as 50.
         */
        val level = when (lacingValue.percent) {
            1 -> 2
            100 -> 98
            else -> lacingValue.percent
        }
        /**
         * The adjusted level is sent, not the raw percent. Because level is fixed at construction,
         * this getter always returns the same value.
         */
        override val value: Any get() = level
        override val request: AdaptIdentifier get() = adaptIdentifier
        override val commandName: String = "${deviceId}\tlaceSetPreset"
        /**
         * Lace presets go through sendLaceCommand, while gesture configuration uses sendQuery and
         * animation uses sendSensorCommand.
         */
        override val completion: () -> Unit = { device.sendLaceCommand(this) }

        override fun handleResult(value: Any) {
            // A false reply is reported as LaceSetPresetError with AdaptCommandFailedException. A
            // thrown failure goes to handleError instead and keeps the original throwable.
            reportNothing(value as Boolean, LaceSetPresetResult(deviceId, request), LaceSetPresetError(deviceId, request, AdaptCommandFailedException(request, commandName)))
        }

        override fun handleError(throwable: Throwable) {
            val error: DeviceError = LaceSetPresetError(deviceId, request, throwable)
            NordaNor.logger.report(ErrorTelemetry(error))
            listeners.toTypedArray().forEach { listener -> ExecutorType.IO.execute(ErrorNotifier(listener, error)) }
            // Only some error types of app requests go to the error reporter.
            if (device !is RemoteStubReceiver
                    && error.adaptIdentifier.isApp()
                    && (error is NotificationPlaceholderError ||
                            error is BatteryNotificationError ||
                            error is LaceGetPercentError ||
                            error is LaceToPercentError ||
                            error is LEDSetError ||
                            error is LEDGetError)
                    && error !is BatteryGetError
            ) {
                ExecutorType.IO.execute(ErrorReporter(this@NordaNorDeviceController, error))
            }
        }
    }

    /**
     * Each value is wrapped in the part type for its position: first becomes primary, second
     * becomes secondary and third becomes tertiary.
     */
    class SimplePartSet(
            first: Part.Value,
            second: Part.Value,
            third: Part.Value
    ) : PartSet {
        override val primary: Part.Primary = Part.Primary(first)
        override val secondary: Part.Secondary = Part.Secondary(second)
        override val tertiary: Part.Tertiary = Part.Tertiary(third)
    }

    internal inner class Animation2(
            private val adaptIdentifier: AdaptIdentifier
    ) : ResponseCommand() {
        override val completion: () -> Unit = { device.sendSensorCommand(this) }
        override val request: AdaptIdentifier get() = adaptIdentifier
        override val commandName: String = "${deviceId}\tgetAnimation"
        override fun handleResult(value: Any) {
            // The device must reply with a UserAnimation. CurrentAnimation.from turns it into the
            // model type carried by the result.
            val result: DeviceResult = AnimationGetResult(deviceId, request, CurrentAnimation.from(value as
                    UserAnimation))
            NordaNor.logger.report(WarningTelemetry(result))
            resultListener?.onSuccess(result)
            listeners.toTypedArray().forEach { listener -> ExecutorType.IO.execute(ResultNotifier(listener,
                    result)) }
            // Only some result types of non-app requests update the auth state.
            if (device !is RemoteStubReceiver
                    && !result.adaptIdentifier.isApp()
                    && (result is NotificationPlaceholder ||
                            result is BatteryNotificationResult ||
                            result is LaceGetPresetResult ||
                            result is LaceGetPercentResult ||
                            result is LaceToPercentResult ||
                            result is LEDSetResult ||
                            result is LEDGetResult)
                    && result !is BatteryGetResult
            ) {
                ExecutorType.IO.execute(AuthStateUpdater(result, this@NordaNorDeviceController))
            }
        }

        override fun handleError(throwable: Throwable) {
            val error: DeviceError = AnimationGetError(deviceId, request, throwable)
            NordaNor.logger.report(ErrorTelemetry(error))
            listeners.toTypedArray().forEach { listener -> ExecutorType.IO.execute(ErrorNotifier(listener, error)) }
            // Only some error types of app requests go to the error reporter.
            if (device !is RemoteStubReceiver
                    && error.adaptIdentifier.isApp()
                    && (error is NotificationPlaceholderError ||
                            error is BatteryNotificationError ||
                            error is LaceGetPercentError ||
                            error is LaceToPercentError ||
                            error is LEDSetError ||
                            error is LEDGetError)
                    && error !is BatteryGetError
            ) {
                ExecutorType.IO.execute(ErrorReporter(this@NordaNorDeviceController, error))
            }
        }
    }

    // -----------------------------------------------------------------------
    // Fields
    // -----------------------------------------------------------------------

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
