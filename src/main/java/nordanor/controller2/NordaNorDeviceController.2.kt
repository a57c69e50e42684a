package nordanor.controller2

import concurrent.Dispatcher
import events.ErrorEvent
import events.ResultEvent
import exceptions.CommandFailedException
import app.adapt.kit.LacingPosition
import app.adapt.kit.LacingValue
import app.intents.RemoteStubReceiver
import sdk.*

class NordaNorDeviceController {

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
}
