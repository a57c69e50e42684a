/*
 * Turns update broadcasts for one controller's device into NordaNorResult objects and sends each
 * one along the same fixed path. For every recognised payload, telemetry is reported first. Then
 * the host's resultListener is called on the receiving thread, and each entry of host.listeners
 * gets its own task on ExecutorType.IO. Last, for a result that passes the device, identifier and
 * type checks, an AuthStateUpdater task is queued on IO. Each payload extra is checked on its own,
 * so one intent carrying several extras gives several results, in the order the blocks appear. The
 * session stream blocks also read host.sessionInformation, and raw data packets can change
 * host.localProgressSession.
 */
package nordanor.controller2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import adapt.device.ActivityType
import adapt.device.BatteryStatus
import adapt.device.CustomAnimation
import adapt.device.EmptyPayload
import adapt.device.GestureNotification
import adapt.device.ServoMoveCompleted
import adapt.device.SessionAggregateData
import adapt.device.SessionCapSenseData
import adapt.device.SessionData
import adapt.device.SessionEndedData
import adapt.device.SessionRawData
import adapt.device.SessionTemperatureData
import adapt.device.ToggleState
import adapt.device.UserAnimation
import adapt.kit.mapping.toAdaptKitBattery
import adapt.kit.model.CurrentAnimation
import app.adapt.kit.LacingPosition
import app.adapt.kit.LacingValue
import app.syvabex.NordaNorResult
import app.syvabex.AnimationStopNotificationResult
import app.syvabex.AuthKeyExchangeReadyResult
import app.syvabex.AutoAdaptCurrentActivityNotificationResult
import app.syvabex.AutoAdaptCurrentStateNotificationResult
import app.syvabex.BatteryGetResult
import app.syvabex.BatteryNotificationResult
import app.syvabex.ConnectionUpdateResult
import app.syvabex.GestureNotificationResult
import app.syvabex.LEDGetResult
import app.syvabex.LEDSetResult
import app.syvabex.LaceGetPercentResult
import app.syvabex.LacePercentNotificationResult
import app.syvabex.LaceToPercentResult
import app.syvabex.SessionAggregateNotificationResult
import app.syvabex.SessionCapsenseNotificationResult
import app.syvabex.SessionEndedNotificationResult
import app.syvabex.SessionMemsNotificationResult
import app.syvabex.SessionStepNotificationResult
import app.syvabex.TemperatureNotificationResult
import app.concurrent2.ExecutorType
import app.intents.RemoteStubReceiver
import app.ripley.BleUuids
import app.services.ServiceLocator
import nordanor.session.NordaNorTemperature
import nordanor.session.SessionAggregateStepInformation
import nordanor.session.SessionCapsenseData
import nordanor.session.SessionEndedNotification
import nordanor.session.SessionMemsData
import nordanor.session.SessionStepInformation
import firmware3.TransferSettings
import gesture.GestureConfiguration
import gesture.GestureNotification as GestureEvent
import telemetry.WarningTelemetry

/**
 * Receives BLE update broadcasts for the single controller in host and turns each payload it
 * carries into an NordaNorResult for telemetry, the primary listener and the registered listeners.
 */
class EventReceiver(@JvmField val host: NordaNorDeviceController) :
    BroadcastReceiver() {

    /**
     * Building results, reporting telemetry and calling the primary listener all happen here,
     * synchronously. Listener calls and AuthStateUpdater work are only handed to ExecutorType.IO,
     * so they may run after onReceive has returned.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action ends the call before any extra is read. A known extra
        // key sent under a different action is therefore ignored.
        if (intent == null || intent.action != BleUuids.updateNotificationAction) {
            return
        }
        // Kotlin's != compares the strings by value. A missing extra gives null, which never
        // matches a non-null host.deviceId, so such a broadcast is dropped, just like one for
        // another controller.
        val deviceId = intent.getStringExtra(BleUuids.deviceIdExtra)
        if (deviceId != host.deviceId) {
            return
        }

        // Only percent and state are copied into a new BatteryStatus before toAdaptKitBattery maps
        // it, so those two fields are all that reach the result.
        intent.getParcelableExtra<BatteryStatus>(BleUuids.batteryAction)
            ?.let { status ->
                val result: NordaNorResult = BatteryNotificationResult(
                    host.deviceId,
                    BatteryStatus(status.percent, status.state).toAdaptKitBattery()
                )
                // Telemetry comes first in every block.
                val telemetry = WarningTelemetry(result)
                // The report runs on the receiving thread before any listener sees the result. A
                // slow reporter therefore delays this block and every later block in the same
                // intent.
                ServiceLocator.telemetryReporter().report(telemetry)
                // The primary listener is optional: when resultListener is null the call is
                // skipped and the registered listeners are still served. It is called before any
                // IO task for this result is queued.
                this@EventReceiver.host.resultListener?.onSuccess(result)
                // toTypedArray copies host.listeners into a new array first, so adding or removing
                // a listener during this pass does not change it, and a listener added afterwards
                // misses this result. With three listeners, three separate IO tasks are queued,
                // and nothing here fixes the order in which they run.
                host.listeners.toTypedArray().forEach { listener ->
                    ExecutorType.IO.dispatch {
                        // Each task captures the same result object, so every listener gets the
                        // same instance, not a copy.
                        listener.onSuccess(result)
                    }
                }
                // The other apps hear of it through the bridge (AuthStateUpdater), unless the shoe is
                // another app's (RemoteStubReceiver) or the result is this app's.
                if (host.device !is RemoteStubReceiver
                    && !result.adaptIdentifier.isApp()
                ) {
                    // BatteryNotificationResult is in this list, so every battery notification
                    // from a real device also goes to the other apps on the IO executor, after the
                    // listeners have been queued.
                    when (result) {
                        is LacePercentNotificationResult,
                        is BatteryNotificationResult,
                        is ConnectionUpdateResult,
                        is LaceToPercentResult,
                        is LaceGetPercentResult,
                        is LEDSetResult,
                        is LEDGetResult,
                        is BatteryGetResult -> {
                            // Each block carries its own copy of this type list. Changing the set
                            // of results that go to AuthStateUpdater means editing every copy.
                            ExecutorType.IO.dispatch {
                                // A new AuthStateUpdater is built for each result with the host,
                                // then invoked on IO after the listener tasks were queued. It may
                                // therefore run before, after or alongside them.
                                AuthStateUpdater(result, host).invoke()
                            }
                        }
                        else -> {}
                    }
                }
            }

        // This payload carries no fields that are read. Only its presence matters, and the result
        // holds nothing but host.deviceId.
        intent.getParcelableExtra<EmptyPayload>(BleUuids.keyExchangeAction)
            ?.let {
                // The result is typed as NordaNorResult, so the when below tests its runtime
                // class, not the declared type.
                val result: NordaNorResult = AuthKeyExchangeReadyResult(host.deviceId)
                val telemetry = WarningTelemetry(result)
                // telemetryReporter() is looked up through ServiceLocator on every report; the
                // receiver holds no reference to it.
                ServiceLocator.telemetryReporter().report(telemetry)
                this@EventReceiver.host.resultListener?.onSuccess(result)
                host.listeners.toTypedArray().forEach { listener ->
                    ExecutorType.IO.dispatch {
                        listener.onSuccess(result)
                    }
                }
                // Because && short-circuits, result.adaptIdentifier is read only when host.device
                // is not a RemoteStubReceiver.
                if (host.device !is RemoteStubReceiver
                    && !result.adaptIdentifier.isApp()
                ) {
                    // AuthKeyExchangeReadyResult is not among the eight named types. The same
                    // holds for every result type built after the servo block. For those,
                    // AuthStateUpdater runs only if the result is also an instance of a named
                    // type; otherwise the empty else branch is taken.
                    when (result) {
                        is LacePercentNotificationResult,
                        is BatteryNotificationResult,
                        is ConnectionUpdateResult,
                        is LaceToPercentResult,
                        is LaceGetPercentResult,
                        is LEDSetResult,
                        is LEDGetResult,
                        is BatteryGetResult -> {
                            ExecutorType.IO.dispatch {
                                AuthStateUpdater(result, host).invoke()
                            }
                        }
                        else -> {}
                    }
                }
            }

        // The percent comes from the payload, but maxTightness is read from host.nordaNorDevice
        // when the broadcast arrives, not from the payload.
        intent.getParcelableExtra<ServoMoveCompleted>(BleUuids.servoCompleteAction)
            ?.let {

                // For example, a payload percent of 40 becomes LacingValue.Absolute(40), paired
                // with the device's maxTightness at that moment.
                val result: NordaNorResult = LacePercentNotificationResult(
                    host.deviceId,
                    LacingPosition(
                        LacingValue.Absolute(
                            it.percent
                        ), host.nordaNorDevice.maxTightness
                    )
                )
                val telemetry = WarningTelemetry(result)
                ServiceLocator.telemetryReporter().report(telemetry)
                this@EventReceiver.host.resultListener?.onSuccess(result)
                host.listeners.toTypedArray().forEach { listener ->
                    ExecutorType.IO.dispatch {
                        listener.onSuccess(result)
                    }
                }
                // LacePercentNotificationResult matches the list below, so each servo move of a
                // real device also goes to the other apps.
                if (host.device !is RemoteStubReceiver
                    && !result.adaptIdentifier.isApp()
                ) {
                    when (result) {
                        is LacePercentNotificationResult,
                        is BatteryNotificationResult,
                        is ConnectionUpdateResult,
                        is LaceToPercentResult,
                        is LaceGetPercentResult,
                        is LEDSetResult,
                        is LEDGetResult,
                        is BatteryGetResult -> {
                            ExecutorType.IO.dispatch {
                                AuthStateUpdater(result, host).invoke()
                            }
                        }
                        else -> {}
                    }
                }
            }

        // The user and custom stop blocks both build AnimationStopNotificationResult, but through
        // different factory methods: fromStartedAnimation for a UserAnimation, fromAnimation for a
        // CustomAnimation.
        intent.getParcelableExtra<UserAnimation>(BleUuids.userAnimationStoppedAction)
            ?.let {
                val result: NordaNorResult =
                    AnimationStopNotificationResult(host.deviceId, CurrentAnimation.factory.fromStartedAnimation(it))
                val telemetry = WarningTelemetry(result)
                ServiceLocator.telemetryReporter().report(telemetry)
                this@EventReceiver.host.resultListener?.onSuccess(result)
                host.listeners.toTypedArray().forEach { listener ->
                    ExecutorType.IO.dispatch {
                        listener.onSuccess(result)
                    }
                }
                if (host.device !is RemoteStubReceiver
                    && !result.adaptIdentifier.isApp()
                ) {
                    when (result) {
                        is LacePercentNotificationResult,
                        is BatteryNotificationResult,
                        is ConnectionUpdateResult,
                        is LaceToPercentResult,
                        is LaceGetPercentResult,
                        is LEDSetResult,
                        is LEDGetResult,
                        is BatteryGetResult -> {
                            ExecutorType.IO.dispatch {
                                AuthStateUpdater(result, host).invoke()
                            }
                        }
                        else -> {}
                    }
                }
            }

        intent.getParcelableExtra<CustomAnimation>(BleUuids.customAnimationStoppedAction)
            ?.let {
                // If both stop extras are in one intent, each produces its own result and runs the
                // whole path separately, user animation first.
                val result: NordaNorResult =
                    AnimationStopNotificationResult(host.deviceId, CurrentAnimation.factory.fromAnimation(it))
                val telemetry = WarningTelemetry(result)
                ServiceLocator.telemetryReporter().report(telemetry)
                this@EventReceiver.host.resultListener?.onSuccess(result)
                host.listeners.toTypedArray().forEach { listener ->
                    ExecutorType.IO.dispatch {
                        listener.onSuccess(result)
                    }
                }
                if (host.device !is RemoteStubReceiver
                    && !result.adaptIdentifier.isApp()
                ) {
                    when (result) {
                        is LacePercentNotificationResult,
                        is BatteryNotificationResult,
                        is ConnectionUpdateResult,
                        is LaceToPercentResult,
                        is LaceGetPercentResult,
                        is LEDSetResult,
                        is LEDGetResult,
                        is BatteryGetResult -> {
                            ExecutorType.IO.dispatch {
                                AuthStateUpdater(result, host).invoke()
                            }
                        }
                        else -> {}
                    }
                }
            }

        // The end reason arrives reduced to a code (GattTransport): INSUFFICIENT_STORAGE is 1,
        // BATTERY_DEPLETED is 2, and every other end event is 3.
        intent.getParcelableExtra<SessionEndedData>(BleUuids.sessionEndedAction)
            ?.let {
                // sessionId, timestamp and reason are copied unchanged. Unlike the stream blocks
                // below, this block needs no host.sessionInformation, so an end event is delivered
                // even when none is held, and its timestamp is not offset.
                val result: NordaNorResult = SessionEndedNotificationResult(
                    host.deviceId,
                    SessionEndedNotification(
                        it.sessionId,
                        it.timestamp,
                        it.reason
                    )
                )
                val telemetry = WarningTelemetry(result)
                ServiceLocator.telemetryReporter().report(telemetry)
                this@EventReceiver.host.resultListener?.onSuccess(result)
                host.listeners.toTypedArray().forEach { listener ->
                    ExecutorType.IO.dispatch {
                        listener.onSuccess(result)
                    }
                }
                if (host.device !is RemoteStubReceiver
                    && !result.adaptIdentifier.isApp()
                ) {
                    when (result) {
                        is LacePercentNotificationResult,
                        is BatteryNotificationResult,
                        is ConnectionUpdateResult,
                        is LaceToPercentResult,
                        is LaceGetPercentResult,
                        is LEDSetResult,
                        is LEDGetResult,
                        is BatteryGetResult -> {
                            ExecutorType.IO.dispatch {
                                AuthStateUpdater(result, host).invoke()
                            }
                        }
                        else -> {}
                    }
                }
            }
        // The session stream blocks below need host.sessionInformation. When it is null, the
        // payload is dropped with no telemetry and no listener call.
        intent.getParcelableExtra<SessionData>(BleUuids.sessionDataAction)
            ?.let {
                // info.timestamp is passed to fromSessionData alongside the payload rather than
                // added here, unlike the three session blocks after this one.
                host.sessionInformation?.let { info ->
                    val result: NordaNorResult = SessionStepNotificationResult(
                        host.deviceId,
                        SessionStepInformation.FACTORY.fromSessionData(it, info.timestamp)
                    )
                    val telemetry = WarningTelemetry(result)
                    ServiceLocator.telemetryReporter().report(telemetry)
                    this@EventReceiver.host.resultListener?.onSuccess(result)
                    host.listeners.toTypedArray().forEach { listener ->
                        ExecutorType.IO.dispatch {
                            listener.onSuccess(result)
                        }
                    }
                    if (host.device !is RemoteStubReceiver
                        && !result.adaptIdentifier.isApp()
                    ) {
                        when (result) {
                            is LacePercentNotificationResult,
                            is BatteryNotificationResult,
                            is ConnectionUpdateResult,
                            is LaceToPercentResult,
                            is LaceGetPercentResult,
                            is LEDSetResult,
                            is LEDGetResult,
                            is BatteryGetResult -> {
                                ExecutorType.IO.dispatch {
                                    AuthStateUpdater(result, host).invoke()
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        intent.getParcelableExtra<SessionAggregateData>(BleUuids.sessionAggregateDataAction)
            ?.let {
                // Payload timestamps in this and the next two blocks are added to the session's
                // timestamp. With info.timestamp 1000 and a payload timestamp of 250, the result
                // carries 1250. Step count and cadence pass through unchanged.
                host.sessionInformation?.let { info ->
                    val result: NordaNorResult = SessionAggregateNotificationResult(
                        host.deviceId,
                        SessionAggregateStepInformation(
                            info.timestamp + it.timestamp,
                            it.sessionStepCount,
                            it.intermediateCadenceSpm
                        )
                    )
                    val telemetry = WarningTelemetry(result)
                    ServiceLocator.telemetryReporter().report(telemetry)
                    this@EventReceiver.host.resultListener?.onSuccess(result)
                    host.listeners.toTypedArray().forEach { listener ->
                        ExecutorType.IO.dispatch {
                            listener.onSuccess(result)
                        }
                    }
                    if (host.device !is RemoteStubReceiver
                        && !result.adaptIdentifier.isApp()
                    ) {
                        when (result) {
                            is LacePercentNotificationResult,
                            is BatteryNotificationResult,
                            is ConnectionUpdateResult,
                            is LaceToPercentResult,
                            is LaceGetPercentResult,
                            is LEDSetResult,
                            is LEDGetResult,
                            is BatteryGetResult -> {
                                ExecutorType.IO.dispatch {
                                    AuthStateUpdater(result, host).invoke()
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        intent.getParcelableExtra<SessionCapSenseData>(BleUuids.sessionCapsenseDataAction)
            ?.let {
                // The timestamp is summed the same way as for aggregates; signal, reference and cc
                // are copied as they are.
                host.sessionInformation?.let { info ->
                    val result: NordaNorResult = SessionCapsenseNotificationResult(
                        host.deviceId,
                        SessionCapsenseData(
                            info.timestamp + it.timestamp,
                            it.signal,
                            it.reference,
                            it.cc
                        )
                    )
                    val telemetry = WarningTelemetry(result)
                    ServiceLocator.telemetryReporter().report(telemetry)
                    this@EventReceiver.host.resultListener?.onSuccess(result)
                    host.listeners.toTypedArray().forEach { listener ->
                        ExecutorType.IO.dispatch {
                            listener.onSuccess(result)
                        }
                    }
                    if (host.device !is RemoteStubReceiver
                        && !result.adaptIdentifier.isApp()
                    ) {
                        when (result) {
                            is LacePercentNotificationResult,
                            is BatteryNotificationResult,
                            is ConnectionUpdateResult,
                            is LaceToPercentResult,
                            is LaceGetPercentResult,
                            is LEDSetResult,
                            is LEDGetResult,
                            is BatteryGetResult -> {
                                ExecutorType.IO.dispatch {
                                    AuthStateUpdater(result, host).invoke()
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        // The speed switch sits before the sessionInformation check. A raw packet that arrives
        // with no session information still speeds up the transfer, even though its data is then
        // dropped. A null localProgressSession skips the switch.
        intent.getParcelableExtra<SessionRawData>(BleUuids.sessionRawDataAction)
            ?.let {
                // The first raw data packet moves the transfer to fast speed. The speed check
                // means setFastSpeed is not called again once it is already FAST.
                host.localProgressSession?.let { transfer ->
                    if (transfer.speed != TransferSettings.TransferSpeed.FAST) {
                        transfer.setFastSpeed()
                    }
                }
                // Accelerometer and gyroscope values are grouped into two x, y, z triples in that
                // order, and the timestamp is offset like the other stream blocks.
                host.sessionInformation?.let { info ->
                    val result: NordaNorResult = SessionMemsNotificationResult(
                        host.deviceId,
                        SessionMemsData(
                            info.timestamp + it.timestamp,
                            SessionMemsData.SessionXYZ(it.accelX, it.accelY, it.accelZ),
                            SessionMemsData.SessionXYZ(it.gyroX, it.gyroY, it.gyroZ)
                        )
                    )
                    // The two effects of a raw packet are independent: the transfer speed change
                    // above does not depend on this result being built.
                    val telemetry = WarningTelemetry(result)
                    ServiceLocator.telemetryReporter().report(telemetry)
                    this@EventReceiver.host.resultListener?.onSuccess(result)
                    host.listeners.toTypedArray().forEach { listener ->
                        ExecutorType.IO.dispatch {
                            listener.onSuccess(result)
                        }
                    }
                    if (host.device !is RemoteStubReceiver
                        && !result.adaptIdentifier.isApp()
                    ) {
                        when (result) {
                            is LacePercentNotificationResult,
                            is BatteryNotificationResult,
                            is ConnectionUpdateResult,
                            is LaceToPercentResult,
                            is LaceGetPercentResult,
                            is LEDSetResult,
                            is LEDGetResult,
                            is BatteryGetResult -> {
                                ExecutorType.IO.dispatch {
                                    AuthStateUpdater(result, host).invoke()
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }

        // The toggle state maps to 1 for ENABLED and 2 for DISABLED. This is the reverse of
        // declaration-style ordering, so do not reorder by enum position.
        intent.getParcelableExtra<ToggleState>(BleUuids.autoFitStateClassificationAction)?.let {
            // The when is an expression over ToggleState with no else branch. A constant added to
            // ToggleState makes this stop compiling until it is given a code. For example, a
            // DISABLED payload produces a result built with 2.
            val result: NordaNorResult =
                AutoAdaptCurrentStateNotificationResult(
                    when (it) {
                        ToggleState.DISABLED -> {
                            2
                        }
                        ToggleState.ENABLED -> {
                            1
                        }
                    },
                    host.deviceId
                )
            val telemetry = WarningTelemetry(result)
            ServiceLocator.telemetryReporter().report(telemetry)
            this@EventReceiver.host.resultListener?.onSuccess(result)
            host.listeners.toTypedArray().forEach { listener ->
                ExecutorType.IO.dispatch {
                    listener.onSuccess(result)
                }
            }
            if (host.device !is RemoteStubReceiver
                && !result.adaptIdentifier.isApp()
            ) {
                when (result) {
                    is LacePercentNotificationResult,
                    is BatteryNotificationResult,
                    is ConnectionUpdateResult,
                    is LaceToPercentResult,
                    is LaceGetPercentResult,
                    is LEDSetResult,
                    is LEDGetResult,
                    is BatteryGetResult -> {
                        ExecutorType.IO.dispatch {
                            AuthStateUpdater(result, host).invoke()
                        }
                    }
                    else -> {}
                }
            }
        }
        // The activity is the first constructor argument and the device id the second.
        intent.getParcelableExtra<ActivityType>(BleUuids.autoFitActivityClassificationAction)
            ?.let {
                // The ActivityType is passed on exactly as received, with no mapping to another
                // value.
                val result: NordaNorResult = AutoAdaptCurrentActivityNotificationResult(
                    it,
                    host.deviceId
                )
                val telemetry = WarningTelemetry(result)
                ServiceLocator.telemetryReporter().report(telemetry)
                this@EventReceiver.host.resultListener?.onSuccess(result)
                host.listeners.toTypedArray().forEach { listener ->
                    ExecutorType.IO.dispatch {
                        listener.onSuccess(result)
                    }
                }
                if (host.device !is RemoteStubReceiver
                    && !result.adaptIdentifier.isApp()
                ) {
                    when (result) {
                        is LacePercentNotificationResult,
                        is BatteryNotificationResult,
                        is ConnectionUpdateResult,
                        is LaceToPercentResult,
                        is LaceGetPercentResult,
                        is LEDSetResult,
                        is LEDGetResult,
                        is BatteryGetResult -> {
                            ExecutorType.IO.dispatch {
                                AuthStateUpdater(result, host).invoke()
                            }
                        }
                        else -> {}
                    }
                }
            }
        intent.getParcelableExtra<GestureNotification>(BleUuids.gestureEventAction)
            ?.let {
                // GestureEvent is the local alias for gesture.GestureNotification, a different
                // type from the adapt.device.GestureNotification payload. Timestamp and value are
                // copied as they are, while the raw configuration is turned into a
                // GestureConfiguration by its factory.
                val result: NordaNorResult = GestureNotificationResult(
                    GestureEvent(
                        it.timestamp,
                        it.value,
                        GestureConfiguration.FACTORY.create(it.configuration)
                    ),
                    host.deviceId
                )
                val telemetry = WarningTelemetry(result)
                ServiceLocator.telemetryReporter().report(telemetry)
                this@EventReceiver.host.resultListener?.onSuccess(result)
                host.listeners.toTypedArray().forEach { listener ->
                    ExecutorType.IO.dispatch {
                        listener.onSuccess(result)
                    }
                }
                if (host.device !is RemoteStubReceiver
                    && !result.adaptIdentifier.isApp()
                ) {
                    when (result) {
                        is LacePercentNotificationResult,
                        is BatteryNotificationResult,
                        is ConnectionUpdateResult,
                        is LaceToPercentResult,
                        is LaceGetPercentResult,
                        is LEDSetResult,
                        is LEDGetResult,
                        is BatteryGetResult -> {
                            ExecutorType.IO.dispatch {
                                AuthStateUpdater(result, host).invoke()
                            }
                        }
                        else -> {}
                    }
                }
            }

        intent.getParcelableExtra<SessionTemperatureData>(BleUuids.sessionTemperatureDataAction)
            ?.let {
                // Temperature needs no session information, keeps the payload timestamp without
                // any offset and carries only batteryTemp. Like the gesture result, it takes the
                // data first and the device id second.
                val result: NordaNorResult = TemperatureNotificationResult(
                    NordaNorTemperature(
                        it.timestamp,
                        it.batteryTemp
                    ),
                    host.deviceId
                )

                val telemetry = WarningTelemetry(result)
                ServiceLocator.telemetryReporter().report(telemetry)
                this@EventReceiver.host.resultListener?.onSuccess(result)
                host.listeners.toTypedArray().forEach { listener ->
                    ExecutorType.IO.dispatch {
                        listener.onSuccess(result)
                    }
                }

                if (host.device !is RemoteStubReceiver
                    && !result.adaptIdentifier.isApp()
                ) {
                    when (result) {
                        is LacePercentNotificationResult,
                        is BatteryNotificationResult,
                        is ConnectionUpdateResult,
                        is LaceToPercentResult,
                        is LaceGetPercentResult,
                        is LEDSetResult,
                        is LEDGetResult,
                        is BatteryGetResult,
                            -> {
                            // The comma after BatteryGetResult is allowed Kotlin syntax and adds
                            // no further condition.
                            ExecutorType.IO.dispatch {
                                AuthStateUpdater(result, host).invoke()
                            }
                        }

                        else -> {}
                    }
                }
            }
    }
}
