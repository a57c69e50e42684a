package nordanor.controller2

import adapt.device.DeviceGestureConfiguration
import adapt.device.DeviceStatusReason
import adapt.device.GestureAction
import adapt.device.GestureClassification
import adapt.device.UserAnimation
import adapt.kit.model.CurrentAnimation
import nordanor.errors.AdaptCommandFailedException
import app.adapt.kit.LacingValue
import app.syvabex.*
import app.concurrent2.ExecutorType
import app.intents.RemoteStubReceiver
import gesture.GestureConfiguration
import gesture.GestureConfigurationStatus
import parts.Part
import parts.PartSet
import telemetry.ErrorTelemetry
import telemetry.WarningTelemetry

class NordaNorDeviceController {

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
}
