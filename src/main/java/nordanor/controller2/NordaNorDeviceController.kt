/*
 * Drives one shoe of a pair by turning each KitController call into a command object and running
 * those commands one at a time against either a local RipleyDevice or, when another app already
 * holds the shoe authenticated, a RemoteStubReceiver. Calls pass through send into commandQueue.
 * CommandLoop takes each command, dispatches it to the device executor and waits on its result up
 * to the command's timeout. Each command's completion makes one device call with the command as
 * callback, and its handleResult or handleError builds a result or error for telemetry,
 * resultListener, the listeners and, for some types, the bridge to other apps. ConnectionManager
 * transitions arrive in onConnectionStateChanged and become ConnectionStage values, and close must
 * run to stop the loop, unregister receivers and fail queued commands.
 */
package nordanor.controller2

import adapt.device.ActivityType
import adapt.device.CustomAnimation
import adapt.device.DeviceStatusReason
import adapt.device.GestureAction
import adapt.device.GestureClassification
import adapt.device.ToggleState
import adapt.device.UserAnimation
import adapt.kit.model.CurrentAnimation
import adapt.kit.model.NordaNorAnimation
import adapt.kit.model.CustomAnimation as KitCustomAnimation
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.appcompat.widget.AppHelpers
import app.adapt.kit.LacingPosition
import app.adapt.kit.LacingValue
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.NordaNorDeviceColor
import app.concurrent2.ExecutorType
import app.connection.state.BondingFailedCoreRFConnectionState
import app.connection.state.ConnectedAndAuthenticatedCoreRFConnectionState
import app.connection.state.ConnectedAndAuthenticationFailureCoreRFConnectionState
import app.connection.state.ConnectedAndRequiresAuthenticationCoreRFConnectionState
import app.connection.state.ConnectedAndStartingAuthenticationFlowCoreRFConnectionState
import app.connection.state.ConnectingCoreRFConnectionState
import app.connection.state.ConnectionManager
import app.connection.state.ConnectionStartingCoreRFConnectionState
import app.connection.state.ConnectionStateListener
import app.connection.state.DisconnectedCoreRFConnectionState
import app.connection.state.NotInitiatedCoreRFConnectionState
import app.connection.state.RetrievingFirmwareInformationCoreRFConnectionState
import app.connection.state.UserDeviceSeveredConnectionCoreRFConnectionState
import app.connection.state.UserInterventionRequired
import app.connection.state.UserNeedsToManuallyBondConnectionState
import app.intents.RemoteStubReceiver
import app.nordanor.receiver.ConnectionStateReceiver
import app.nordanor.receiver.DeviceNotificationReceiver
import app.nordanor.ConnectionStage
import app.nordanor.SessionState
import app.result.AdaptTransition
import app.bigfoot.BigfootAnimationFrame
import app.bigfoot.BigfootAnimationFrameData
import app.bigfoot.BigfootAnimationLed
import app.ripley.BleUuids
import app.ripley.BluetoothAdaptDevice
import app.ripley.DeviceType
import app.ripley.RipleyDevice
import app.syvabex.*
import core.AppContext
import firmware2.FirmwareDownload
import firmware2.FirmwareUpdateStatus
import firmware2.VersionState
import adapt.device.BigfootStats
import adapt.device.FirmwareSlotImageStats
import adapt.kit.mapping.toLaceEngineStats
import firmware2.DeviceError
import firmware2.DeviceStatus
import firmware3.Cancellable
import firmware3.Session
import response.ValueCompletion
import response.ValueResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import firmware3.Version
import gesture.GestureConfiguration
import gesture.GestureConfigurationResponse
import nordanor.NordaNorBroadcaster
import nordanor.NordaNorStatusParser
import nordanor.controller.DeviceApi
import nordanor.controller.NordaNorPairedDevicesControllerImpl
import nordanor.controller.Side
import nordanor.errors.NordaNorControllerCommandFailedException
import nordanor.lang.ExhaustiveException
import nordanor.session.NordaNorSessionInformation
import org.json.JSONObject
import telemetry.ErrorTelemetry
import telemetry.WarningTelemetry
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import adapt.device.GestureConfiguration as DeviceGestureConfiguration

/**
 * The controller of one shoe of a pair: it owns the shoe's device (a RipleyDevice over the radio, or
 * RemoteStubReceiver when another app holds the link), runs the commands the KitController calls
 * build one at a time, and hands each result or error to its listeners.
 */
class NordaNorDeviceController(
    val pairId: String,
    var nordaNorDevice: NordaNorDevice) : KitController, ConnectionStateListener
{
    // Read from nordaNorDevice on each access, so once onConnectionStateChanged swaps in a copied
    // nordaNorDevice this getter reads the new object.
    val deviceId: String get() = nordaNorDevice.deviceId

    // Starts as a local RipleyDevice. resumeWith replaces it with a RemoteStubReceiver when
    // another app holds the shoe authenticated, and puts a fresh RipleyDevice back when none does.
    // Completion lambdas read this field when they run, so a swap between queueing and running a
    // command changes which device gets the call.
    @Volatile var device: BluetoothAdaptDevice = RipleyDevice(nordaNorDevice.deviceId)

    // Copy-on-write so that add and remove can race with delivery: each delivery loop works over a
    // snapshot, and addCallback's addIfAbsent keeps a single entry per callback instance.
    val listeners = CopyOnWriteArrayList<ResultCallback<NordaNorResult, RequestError>>()
    // One callback set by setCallback, replaced rather than added to. It is called synchronously
    // on the reporting thread, and the error paths never call it, so it sees successes only.
    var resultListener: ResultCallback<NordaNorResult, RequestError>? = null

    // Volatile because KitController callers read it while ConnectionManager transitions arrive on
    // other threads; onConnectionStateChanged compares each mapped stage against it to drop
    // repeats.
    @Volatile var connectionStage: ConnectionStage = ConnectionStage.NOT_INITIATED
    // Returned by getStatus; it starts as IDLE.
    @Volatile var connectionMode: SessionState = SessionState.IDLE
    /** The identifier of whoever last set the shoe's colour. */
    @Volatile var colorIdentifier: AdaptIdentifier = AdaptIdentifier.NONE
    /** The shoe's firmware update; each change goes to the pair's controller (its state listeners). */
    @Volatile var sessionState = SessionDetails()
        set(value) {
            // Each assignment notifies the pair's controller, even when the new value equals the
            // old. When DeviceApi.pairedShoes holds no NordaNorPairedDevicesControllerImpl under
            // pairId, the safe cast yields null and no notification is sent.
            field = value
            (DeviceApi.pairedShoes[pairId] as? NordaNorPairedDevicesControllerImpl)?.onSessionState(this)
        }
    // Filled from device.state.version when the shoe reaches CONNECTED_AND_AUTHENTICATED locally,
    // or from the owning app's state in resumeWith; it is null until then.
    @Volatile var fwVersion: Version? = null
    // Returned by getState.
    @Volatile var sessionInformation: NordaNorSessionInformation? = null
    /** The session download in progress, if any: the shoe's raw data speeds it up. */
    @Volatile var localProgressSession: Session? = null

    /** Sends a device notification to the other apps: NordaNorBroadcaster's. */
    val connectionStore: (Context, String, (Intent) -> Unit) -> Unit = NordaNorBroadcaster::sendDeviceNotification

    // Unbounded, so producers never block. CommandLoop takes from it one command at a time, and
    // close drains whatever is left.
    val commandQueue = LinkedBlockingQueue<BigfootCommand<*>>()
    // Volatile so that threads other than the loop see it cleared after each command finishes,
    // fails or times out.
    @Volatile var activeCommand: BigfootCommand<*>? = null
    // The loop starts as soon as the controller is constructed and runs until close cancels this
    // future with interruption.
    private val commandLoop: Future<*> = ExecutorType.IO.executor.submit(CommandLoop())

    /** The shoe's events, which GattTransport broadcasts in the app, reach the listeners as results. */
    private val eventReceiver = EventReceiver(this).also {
        // Registered at construction and unregistered only in close, so a controller dropped
        // without close leaves this receiver registered with LocalBroadcastManager.
        LocalBroadcastManager.getInstance(NordaNor.application)
            .registerReceiver(it, IntentFilter(BleUuids.updateNotificationAction))
    }

    fun updateSessionState(details: SessionDetails) {
        // Goes through the sessionState setter, so the pair controller hears of every update made
        // here.
        sessionState = details
    }

    fun setConnectionMode(identifier: AdaptIdentifier) {
        // Writes colorIdentifier only; connectionMode is not touched.
        colorIdentifier = identifier
    }

    fun enqueueCommand(command: BigfootCommand<*>) {
        // Adds straight to commandQueue, skipping the ConnectionCheckedAction that send goes
        // through.
        commandQueue.add(command)
    }

    /** A command is queued only while the shoe is connected and authenticated. */
    private fun send(command: BigfootCommand<*>) = ConnectionCheckedAction(command, this).invoke()

    // -----------------------------------------------------------------------
    // KitController
    // -----------------------------------------------------------------------

    /** Ends the link; the controller connects again on sendResume. */
    override fun connect(identifier: AdaptIdentifier) {
        // Only drops the current link for this deviceId and starts no new one. SystemReset calls
        // this after every reset reply or failure.
        ConnectionManager.disconnect(deviceId)
    }

    /**
     * A shoe that the phone already holds connected may be another app's: the user's other apps are asked first
     * (ConnectionStateReceiver's request), and when one of them holds it authenticated the shoe is reached through
     * that app. Else this phone's radio connects it.
     */
    override fun sendResume(identifier: AdaptIdentifier) =
        if (NordaNor.application.getSystemService(BluetoothManager::class.java).getConnectedDevices(BluetoothProfile.GATT)
                .any { it.address == nordaNorDevice.connectionAddress }) {
            // When the phone reports a GATT connection to this shoe's address, the other apps are
            // asked in an ordered broadcast and resumeWith gets their collected answers. Otherwise
            // resumeWith gets an empty Bundle, finds no owner and connects over the local radio.
            NordaNorBroadcaster.sendOrderedRequest(NordaNor.application, deviceId, ConnectionStateReceiver.getAction(), {}, ::resumeWith)
        } else resumeWith(Bundle())

    private fun resumeWith(answers: Bundle) {
        // Each app id in EXTRA_CONNECTION_APPLICATION_IDS has its own Bundle stored under that id.
        // map is eager, so a RemoteStubReceiver is built for every listed app before firstOrNull
        // picks one. A missing id array gives an empty list and therefore no owner.
        val owner = answers.getStringArray("EXTRA_CONNECTION_APPLICATION_IDS").orEmpty().map { app ->
            val answer = answers.getBundle(app) ?: Bundle()
            // A missing per-app Bundle becomes an empty one, and a missing token becomes an empty
            // string.
            RemoteStubReceiver(NordaNor.application, pairId, deviceId, app, answer.getString("EXTRA_CONTROLLER_RECEIVER_ACTION_TOKEN").orEmpty()) to answer
        }.firstOrNull { (remote, answer) ->
            val sides = JSONObject(answer.getString("EXTRA_REQUEST_CURRENT_CONNECTION") ?: "{}")
            // The JSON holds one entry per side under "left" and "right", and the receiver's side
            // picks which one is parsed. For example, a right-side receiver is chosen only if
            // sides.right parses to CONNECTED_AND_AUTHENTICATED. A missing JSON string is read as
            // the empty object "{}".
            NordaNorStatusParser.parseConnectionStatus(sides.optJSONObject(if (remote.side == Side.LEFT) "left" else "right"))
                .connection == ConnectionState.CONNECTED_AND_AUTHENTICATED
        }?.first
        if (owner != null) {
            // From here on, every command's device call goes to the owning app instead of the
            // local radio.
            device = owner
            // The owning app's results for this shoe (DeviceNotificationReceiver) reach the listeners.
            notifications.register(NordaNor.application)
            // The owning app's reported version becomes this controller's, because no local
            // connection reads it on this path.
            fwVersion = Version(owner.state.version)
            // Reports the remote stage; no ConnectionManager connection is started on this path.
            ConnectionWaiter(this, deviceId, ConnectionStage.CONNECTED_AND_AUTHENTICATED_REMOTELY).invoke()
            return
        }
        // A shoe that was reached through another app but no longer has an owner goes back to a
        // fresh RipleyDevice, and that app's notifications are unregistered.
        if (device is RemoteStubReceiver) {
            notifications.unregister(NordaNor.application)
            device = RipleyDevice(deviceId)
        }
        // Set before connect, so transitions emitted while connecting reach
        // onConnectionStateChanged.
        ConnectionManager.setStateListener(deviceId, this)
        // The stored authentication key is hex text, and AppHelpers.fromHex turns it into the
        // bytes handed to ConnectionManager.
        ConnectionManager.connect(
            NordaNor.application, deviceId, nordaNorDevice.connectionAddress, device,
            AppHelpers.fromHex(nordaNorDevice.authenticationKey)
        )
    }

    private val notifications by lazy {
        // Built on first use by resumeWith or close. When a notification carries both a result and
        // an error, both are reported, the result first.
        DeviceNotificationReceiver(deviceId) { result, error -> result?.let(::reportResult); error?.let(::reportError) }
    }

    override fun close() {
        // Cancelling with interruption ends CommandLoop through its InterruptedException catch,
        // whether it is sleeping or waiting. A wait that is interrupted also passes the
        // InterruptedException to the current command's onFailure first.
        commandLoop.cancel(true)
        LocalBroadcastManager.getInstance(NordaNor.application).unregisterReceiver(eventReceiver)
        // poll returns null once the queue is empty, which ends the sequence. Each command still
        // queued fails with CommandStoppedException carrying its commandName, for example
        // "<deviceId>\tlaceTighten stopped". A command already dispatched is not touched here.
        generateSequence { commandQueue.poll() }.forEach { it.fail(CommandStoppedException(it.commandName)) }
        // Closes whichever device is current, local or remote.
        device.close()
        // Only the remote path registers the notification receiver, so only that path unregisters
        // it here.
        if (device is RemoteStubReceiver) notifications.unregister(NordaNor.application)
    }

    override fun hasCallback(callback: ResultCallback<NordaNorResult, RequestError>) = listeners.contains(callback)
    // A second add of the same callback is a no-op; removeCallback leaves resultListener alone.
    override fun addCallback(callback: ResultCallback<NordaNorResult, RequestError>) { listeners.addIfAbsent(callback) }
    override fun removeCallback(callback: ResultCallback<NordaNorResult, RequestError>) { listeners.remove(callback) }
    // Replaces any earlier resultListener. It is kept apart from listeners and receives results
    // only.
    override fun setCallback(callback: ResultCallback<NordaNorResult, RequestError>) { resultListener = callback }

    override fun getState(): NordaNorSessionInformation? = sessionInformation
    override fun getConnectionState(): ConnectionStage? = connectionStage
    override fun getSessionDetails(): SessionDetails = sessionState
    // Keeps the version and update flag of the current details and replaces only the state; the
    // setter then notifies the pair.
    override fun setState(state: FirmwareUpdateStatus) = updateSessionState(sessionState.copy(state = state))
    override fun getStatus(): SessionState = connectionMode
    override fun applyState(update: FirmwareUpdateStatus, version: VersionState, canUpdate: Boolean) {
        // Replaces all three fields in one assignment, so the pair controller gets one
        // notification instead of three.
        updateSessionState(SessionDetails(update, version, canUpdate))
    }
    override fun getFirmwareInfo(): Version? = fwVersion

    // Queued through send like every other command, so it waits behind whatever is already in
    // commandQueue.
    override suspend fun transferFirmware(identifier: AdaptIdentifier, zipFileUri: FirmwareDownload.FirmwareFile) =
        send(FirmwareTransferCallback(this, identifier, zipFileUri))

    // PercentHandler gets two callbacks. A Boolean reply goes to notifyResult together with a
    // LaceToPercentResult and a prebuilt LaceToPercentError whose exception names
    // "<deviceId>\tlaceToPercent". A thrown failure goes to reportError wrapped in
    // LaceToPercentError, which keeps the original throwable.
    override fun sendAsync(identifier: AdaptIdentifier, lacingValue: LacingValue.Absolute) = send(PercentHandler(this, identifier, lacingValue,
        { success -> notifyResult(this, success, LaceToPercentResult(deviceId, identifier),
            LaceToPercentError(deviceId, identifier, NordaNorControllerCommandFailedException(identifier, "$deviceId\tlaceToPercent"))) },
        { error -> reportError(LaceToPercentError(deviceId, identifier, error)) }))
    // LacePreset adjusts the percentage before sending it; see its level field.
    override fun sendWithResult(identifier: AdaptIdentifier, lacingValue: LacingValue.Absolute) = send(LacePreset(identifier, lacingValue))
    // The colour change runs as ColorUpdateHandler, which receives the controller itself.
    override fun bindListener(identifier: AdaptIdentifier, color: NordaNorDeviceColor) = send(ColorUpdateHandler(this, identifier, color))
    override fun setEnabled(identifier: AdaptIdentifier, enabled: Boolean) = send(PresenceReporter(identifier, enabled))
    // The gesture list is converted to the device's types inside GestureConfig.
    override fun sendBatch(identifier: AdaptIdentifier, config: List<GestureConfiguration>) = send(GestureConfig(identifier, config))
    // Only the animation's id is passed on; the rest of nordaNorAnimation is not used.
    override fun sendWithOptions(identifier: AdaptIdentifier, nordaNorAnimation: NordaNorAnimation) = send(StartAnimationHandler(this, identifier, nordaNorAnimation.animationId))
    // CustomAnimationTransfer converts the animation into frame data and queues its start once the
    // transfer completes.
    override fun startWithOptions(identifier: AdaptIdentifier, option: KitCustomAnimation) = send(CustomAnimationTransfer(identifier, option))

    // Each method in this block queues the command class named on its line for the identifier. The
    // command class, not the method name, decides which device call is made and which result type
    // listeners get.
    override fun sendPing(identifier: AdaptIdentifier) = send(TightenToggleCommand(identifier))
    override fun sendReboot(identifier: AdaptIdentifier) = send(GetProductInfoRequest(identifier))
    override fun sendStart(identifier: AdaptIdentifier) = send(LoosenHandler(this, identifier))
    override fun sendStop(identifier: AdaptIdentifier) = send(LedBlinkHandler(this, identifier))
    // sendSync and sendPause both queue the same ResultReporter command.
    override fun sendSync(identifier: AdaptIdentifier) = send(ResultReporter(identifier))
    override fun sendIdentify(identifier: AdaptIdentifier) = send(BatteryInfoHandler(this, identifier))
    override fun sendFlush(identifier: AdaptIdentifier) = send(ColorReadTask(this, identifier))
    override fun sendQuery(identifier: AdaptIdentifier) = send(GetSerialNumberRequest(identifier))
    override fun sendHeartbeat(identifier: AdaptIdentifier) = send(FirmwareUpdateTask(this, identifier))
    override fun sendPause(identifier: AdaptIdentifier) = send(ResultReporter(identifier))
    override fun sendAbort(identifier: AdaptIdentifier) = send(GetPresetPercentRequest(identifier))
    override fun sendReset(identifier: AdaptIdentifier) = send(SystemReset(identifier))
    override fun sendInitCommand(identifier: AdaptIdentifier) = send(StopAnimationTask(identifier))
    override fun sendNotify(identifier: AdaptIdentifier) = send(Animation2(identifier))
    override fun sendRecalibrate(identifier: AdaptIdentifier) = send(GetAutoAdaptTask(identifier))
    override fun sendLedCommand(identifier: AdaptIdentifier) = send(StopAutoAdaptSession(identifier))
    override fun sendPowerCommand(identifier: AdaptIdentifier) = send(GetAutoAdaptSessionState(identifier))
    override fun sendExtended(identifier: AdaptIdentifier) = send(GetCustomAnimationTask(identifier))
    override fun sendSelfTest(identifier: AdaptIdentifier) = send(GestureStatisticsCommand(identifier))
    // GestureConfigTask, like several commands above, takes the controller as an argument; the
    // inner classes reach it directly.
    override fun sendSensorCommand(identifier: AdaptIdentifier) = send(GestureConfigTask(this, identifier))

    override fun sendConfig(identifier: AdaptIdentifier) = send(LaceEngineStatsRequest(identifier))

    /** The shoe's statistics (SYSTEM_STATS_GET) as the lace engine's. */
    private inner class LaceEngineStatsRequest(private val adaptIdentifier: AdaptIdentifier) : ResponseCommand() {
        // Each command name is deviceId, a tab and the operation name. It appears in CommandLoop's
        // logs and in the exceptions used for failed replies.
        override val commandName = "$deviceId\tlaceEngineStats"
        override val request = adaptIdentifier
        // The device call this command makes, with the command itself as the callback; the
        // device's answer arrives in handleResult or handleError.
        override val completion = { device.readFirmware(this) }

        // The reply must be BigfootStats, which toLaceEngineStats converts; any other type fails
        // the cast with ClassCastException.
        override fun handleResult(result: Any) =
            reportResult(LaceEngineStatsGetResult(deviceId, adaptIdentifier, (result as BigfootStats).toLaceEngineStats()))

        // The throwable is kept inside the LaceEngineStatsGetError that reportError passes on.
        override fun handleError(throwable: Throwable) =
            reportError(LaceEngineStatsGetError(deviceId, adaptIdentifier, throwable))
    }

    /**
     * A custom animation reaches the shoe as a file, its frames as the device's animation data; once the shoe
     * holds the whole file, it is started (StartCustomAnimationHandler).
     */
    private inner class CustomAnimationTransfer(private val adaptIdentifier: AdaptIdentifier, animation: KitCustomAnimation) :
        CompletableCommand<Boolean, BigfootAnimationFrameData, Unit>() {
        override val commandName = "$deviceId\tcustomAnimationTransfer"
        override val request = adaptIdentifier
        /**
         * The command itself is the subscriber, so the device reports start, progress and
         * completion back to the overrides below.
         */
        override val completion = { device.subscribeWithCallback(this); Unit }
        /**
         * The frame data's fields, in order: type, id, the interrupt and resume flags, repeat
         * count, a literal 0, the total duration and the frames. The total is the sum of the frame
         * durations; for example, frames of 100 and 250 give 350.
         */
        override val value = BigfootAnimationFrameData(animation.type, animation.animationId, animation.systemCanInterrupt,
            animation.systemCanResume, animation.repeatCount, 0, animation.frames.sumOf { it.duration },
            animation.frames.map { frame ->
                BigfootAnimationFrame(frame.duration, frame.leds.map {
                    // Each colour channel is narrowed with toByte, which keeps the low 8 bits, so
                    // 255 becomes -1 and 128 becomes -128.
                    BigfootAnimationLed(it.red.red.toByte(), it.green.green.toByte(), it.blue.blue.toByte())
                })
            })

        // the shoe's ACK only takes the file's offer: the command lasts until the file is in
        override fun onSuccess(response: Boolean) {}
        override fun onStart() {}
        /**
         * Progress is not passed on to listeners.
         */
        override fun onProgress(percentage: Float, total: Float) {}
        /**
         * The start command goes through send, so it is queued behind anything already waiting and
         * passes the same connection check. CompletableCommand completes this command's result
         * after this call returns.
         */
        override fun onCompleted() { send(StartCustomAnimationHandler(this@NordaNorDeviceController, adaptIdentifier)) }
        /**
         * A failed transfer is reported as AnimationStartError, the same error type used for a
         * failed start.
         */
        override fun handleError(throwable: Throwable) = reportError(AnimationStartError(deviceId, adaptIdentifier, throwable))
    }

    /** The firmware push's cancel: the transfer under way stops (TransferStopped) and the shoe drops it. */
    override fun sendVersionCheck(identifier: AdaptIdentifier) {
        // Cancels pendingOperation if it is set and leaves the field as it is. The result below is
        // reported even when no transfer was under way.
        pendingOperation?.cancel()
        // Goes through reportResult, so the cancel is reported to resultListener and every
        // listener.
        reportResult(FirmwareCancelPushResult(deviceId, identifier))
    }

    // The session, auto-adapt start and gesture statistics commands have no command class yet.
    override fun sendCalibration(identifier: AdaptIdentifier) = throw UnsupportedOperationException("sendCalibration")
    // Each of these throws at once, before anything is queued, with the method's name as the
    // message.
    override fun sendOption(identifier: AdaptIdentifier) = throw UnsupportedOperationException("sendOption")
    override fun sendDiagnostics(identifier: AdaptIdentifier) = throw UnsupportedOperationException("sendDiagnostics")
    override fun sendRestart(identifier: AdaptIdentifier) = throw UnsupportedOperationException("sendRestart")
    override fun sendLegacyCommand(identifier: AdaptIdentifier) = throw UnsupportedOperationException("sendLegacyCommand")
    override fun sendUpdateMode(identifier: AdaptIdentifier) = throw UnsupportedOperationException("sendUpdateMode")

    // -----------------------------------------------------------------------
    // Connection
    // -----------------------------------------------------------------------

    /** ConnectionManager's transitions for this shoe, as the controller's connection stage. */
    override fun onConnectionStateChanged(deviceId: String, address: String, state: AdaptTransition) {
        // ConnectionManager hands on the shoe's auth key (hex): a key that the exchange gave it becomes the
        // device's, and the listeners (the pairing) hear of it.
        if (!address.equals(nordaNorDevice.authenticationKey, true)) {
            // copy keeps every other field of the device and replaces only the key.
            nordaNorDevice = nordaNorDevice.copy(authenticationKey = address)
            // The result carries the whole new device, so its receiver can store the updated key
            // along with the rest.
            reportResult(AuthKeyUpdatedResult(nordaNorDevice))
        }
        // Maps each ConnectionManager state type to exactly one stage. A state type not listed
        // here keeps the current stage, and the check below then drops it.
        val stage = when (state) {
            is NotInitiatedCoreRFConnectionState -> ConnectionStage.NOT_INITIATED
            is ConnectionStartingCoreRFConnectionState -> ConnectionStage.CONNECTION_STARTING
            is ConnectingCoreRFConnectionState -> ConnectionStage.CONNECTING
            is ConnectedAndStartingAuthenticationFlowCoreRFConnectionState -> ConnectionStage.CONNECTED_AND_STARTING_AUTHENTICATION_FLOW
            is ConnectedAndAuthenticationFailureCoreRFConnectionState -> ConnectionStage.CONNECTED_AND_AUTHENTICATION_FAILURE
            is ConnectedAndRequiresAuthenticationCoreRFConnectionState -> ConnectionStage.CONNECTED_AND_REQUIRES_AUTHENTICATION
            is RetrievingFirmwareInformationCoreRFConnectionState -> ConnectionStage.CONNECTED_AND_GETTING_INFORMATION
            is ConnectedAndAuthenticatedCoreRFConnectionState -> ConnectionStage.CONNECTED_AND_AUTHENTICATED
            is UserNeedsToManuallyBondConnectionState -> ConnectionStage.BONDING_REQUIRED_BY_USER
            is BondingFailedCoreRFConnectionState -> ConnectionStage.BONDING_FAILED
            is DisconnectedCoreRFConnectionState -> ConnectionStage.DISCONNECTED
            is UserDeviceSeveredConnectionCoreRFConnectionState -> ConnectionStage.FORCED_CLOSE_BY_CORE_RF
            is UserInterventionRequired -> ConnectionStage.USER_INTERVENTION_REQUIRED
            else -> connectionStage
        }
        // A transition that maps to the stage already held reports nothing beyond any key update
        // made above.
        if (stage == connectionStage) return
        // The shoe's firmware version is known once it is authenticated (read while connecting).
        if (stage == ConnectionStage.CONNECTED_AND_AUTHENTICATED) fwVersion = Version(device.state.version)
        // A shoe that restarts on flashed firmware has its update completed once it is back.
        if (stage == ConnectionStage.CONNECTED_AND_AUTHENTICATED && sessionState.state is FirmwareUpdateStatus.Reconnecting) {
            // setState copies sessionState with the new state, so the version details stay and the
            // pair controller is notified.
            setState(FirmwareUpdateStatus.Completed)
        }
        // Each stage reached is shown by ConnectionWaiter and goes to the listeners as a ConnectionUpdateResult.
        ConnectionWaiter(this, deviceId, stage).invoke()
    }

    // -----------------------------------------------------------------------
    // Results and errors
    // -----------------------------------------------------------------------

    /** Telemetry, then resultListener on this thread, then each listener on the IO executor. */
    internal fun reportResult(result: NordaNorResult) {
        // Telemetry is recorded before any callback runs.
        NordaNor.logger.report(WarningTelemetry(result))
        // Runs synchronously on the caller's thread, so a slow resultListener delays the listener
        // dispatch below.
        resultListener?.onSuccess(result)
        // Works over a snapshot of the listeners, and each listener's delivery is a separate
        // ResultNotifier task on the IO executor.
        listeners.toTypedArray().forEach { ExecutorType.IO.dispatch(ResultNotifier(it, result)) }
        // Results of other apps' requests go back to them through the bridge between apps.
        if (device !is RemoteStubReceiver && !result.adaptIdentifier.isApp()) {
            // For example, a LaceGetPercentResult for a non-app identifier on a local RipleyDevice
            // goes to AuthStateUpdater, while a ResetResult in the same situation does not.
            when (result) {
                is LacePercentNotificationResult, is BatteryNotificationResult, is ConnectionUpdateResult,
                is LaceToPercentResult, is LaceGetPercentResult, is LEDSetResult, is LEDGetResult ->
                    ExecutorType.IO.dispatch(AuthStateUpdater(result, this))
                else -> {}
            }
        }
    }

    internal fun reportError(error: RequestError) {
        NordaNor.logger.report(ErrorTelemetry(error))
        // Errors skip resultListener; only the listeners hear of them, each through its own
        // ErrorNotifier task.
        listeners.toTypedArray().forEach { ExecutorType.IO.dispatch(ErrorNotifier(it, error)) }
        // Errors are forwarded when isApp() is true, the reverse of the result path above; both
        // paths need a device that is not a RemoteStubReceiver. For example, a LEDSetError for an
        // app identifier on a RipleyDevice goes to ErrorReporter.
        if (device !is RemoteStubReceiver && error.adaptIdentifier.isApp()) {
            when (error) {
                is LacePercentNotificationError, is BatteryNotificationError, is LaceToPercentError,
                is LaceGetPercentError, is LEDSetError, is LedGetError -> ExecutorType.IO.dispatch(ErrorReporter(this, error))
                else -> {}
            }
        }
    }

    /** The firmware transfer under way, which the device hands back so that it can be cancelled. */
    @Volatile var pendingOperation: Cancellable? = null

    /** True when the error is the link's (NordaNor's core RF error): the shoe must be reached again. */
    fun handleError(error: Throwable): Boolean = error is NordaNor.CoreRfError

    /**
     * After a transfer: each slot's image stats against the file's version. A slot that does not answer
     * counts as not determined.
     */
    suspend fun checkSlots(firmware: FirmwareDownload.FirmwareFile): DeviceStatus {
        // Slots are queried one after another in Slot's declaration order, each suspending until
        // the device answers. The first three statuses become the MCU, BLE and capsense errors, so
        // reordering Slot's constants changes which error each slot feeds.
        val status = Slot.values().map { slotErrorType(it, firmware) }
        // SlotStatuses bundles the three per-slot errors into the DeviceStatus that checkSlots
        // returns.
        return SlotStatuses(DeviceError.McuError(status[0]), DeviceError.BleError(status[1]), DeviceError.CapsenseError(status[2]))
    }

    /** One slot's image stats against the file's version. */
    suspend fun slotErrorType(slot: Slot, firmware: FirmwareDownload.FirmwareFile): DeviceError.UpdateStatus =
        suspendCoroutine { continuation ->
            device.onCommandResult(object : ValueResponse<FirmwareSlotImageStats, Int> {
                // The image id tells the device which slot to report on.
                override val value = slot.imageId
                // Matching uses exact string equality between the slot's version and the file's
                // versionString; any difference, including formatting, gives VersionMismatch with
                // the file's version first and the slot's second.
                override fun onSuccess(response: FirmwareSlotImageStats) = continuation.resume(
                    if (response.version == firmware.version.versionString) DeviceError.UpdateStatus.SlotOkayStatus
                    else DeviceError.UpdateStatus.VersionMismatch(firmware.version, Version(response.version)))
                // A failed read resumes with CouldNotDetermineStatus instead of throwing, so one
                // failing slot does not stop the others from being checked.
                override fun onFailure(throwable: Throwable) =
                    continuation.resume(DeviceError.UpdateStatus.CouldNotDetermineStatus)
            })
        }

    /**
     * A command whose device call reports its start, progress and completion as well ([ValueCompletion]):
     * it is done once [onCompleted] ran or it failed.
     */
    abstract class CompletableCommand<Response, Value, Complete> : BigfootCommand<Response>(),
        ValueCompletion<Response, Value, Complete> {
        /**
         * Called when the device signals that the whole operation is done; subclasses put their
         * follow-up step here.
         */
        abstract fun onCompleted()

        /**
         * The plain response does not end the command; only onComplete or a failure does.
         */
        override fun handleResult(result: Response) {}

        override fun onComplete(complete: Complete) {
            try {
                // The subclass step runs first. The finally completes result even if onCompleted
                // throws, so CommandLoop is not left waiting until the timeout.
                onCompleted()
            } finally {
                result.complete(Unit)
            }
        }
    }

    /** The failure of a command that the controller stopped before the device answered it. */
    class CommandStoppedException(commandName: String) : Exception("$commandName stopped")

    /**
     * Runs the queued commands one after another: each runs on the device executor while this
     * thread waits for its outcome or its timeout.
     */
    private inner class CommandLoop : Runnable {
        override fun run() {
            // The outer controller is named once so that the loop reads its queue and fields
            // directly.
            val controller = this@NordaNorDeviceController
        try {
            while (true) {
                // Polls every 20 ms instead of blocking on take, so an idle queue costs one
                // wake-up every 20 ms. Close's interruption usually lands in this sleep.
                Thread.sleep(20)
                // An empty queue returns null and the loop goes back to sleep.
                val command = controller.commandQueue.poll() ?: continue
                AppContext.logger().debug(
                    "QUEUE_BIGFOOT",
                    "Executing: " + command.describe()
                )
                // The command runs on the device executor, not on this thread; this thread only
                // waits for the outcome.
                ExecutorType.ADAPT_DEVICE.dispatch(
                    TimedCommandInvoker(
                        controller,
                        command
                    )
                )
                AppContext.logger().debug(
                    "QUEUE_BIGFOOT",
                    "Waiting: " + command.describe()
                )
                try {
                    // Waits at most getTimeout() seconds. A timeout, an execution error or
                    // an InterruptedException from this wait goes to onFailure; only the
                    // InterruptedException then ends the loop.
                    command.result.get(command.getTimeout(), TimeUnit.SECONDS)
                } catch (e: Throwable) {
                    // Logs the command name, the exception's simple class name, the waiting thread
                    // and the timeout in seconds.
                    AppContext.logger().error(
                        "QUEUE_BIGFOOT",
                        command.commandName
                            .toString() + ".exception " + e.javaClass.simpleName.toString() + "} " + Thread.currentThread().name + " timeout in seconds: " + command.getTimeout()
                    )
                    // After a timeout the loop stops waiting for that device call and moves to the
                    // next command.
                    command.onFailure(e)
                    if (e is InterruptedException) throw e
                }

                // Cleared after every command, whether it succeeded, failed or timed out.
                controller.activeCommand = null
                // Measured from the command's creation, so time spent waiting in the queue counts.
                val completionTimeInMillis =
                    System.currentTimeMillis() - command.createdAt
                // The tag carries whole seconds: 2450 ms gives THREAD_WATCH_CMD_2, and anything
                // under one second gives THREAD_WATCH_CMD_0.
                AppContext.logger().debug(
                    StringBuilder().append("THREAD_WATCH_CMD_")
                        .append(completionTimeInMillis / 1000).toString(),
                    "Millis from init->complete: " + completionTimeInMillis + " command: " + command.commandName
                )
                AppContext.logger().debug(
                    "QUEUE_BIGFOOT",
                    "Completed: " + command.describe()
                )
            }
        } catch (e: InterruptedException) {
            // Reached through close's interruption, whether it came from the sleep or from the
            // rethrow after an interrupted wait.
            AppContext.logger().debug("QUEUE_BIGFOOT", "Closed Queue")
        }
        }
    }

    // Reads the shoe's preset through readProgress and reports it as a LaceGetPresetResult.
    // Results and errors go to telemetry and the listeners the way reportResult and reportError
    // send them, but nothing is forwarded to other apps.
    private inner class GetPresetPercentRequest(
        private val adaptIdentifier : AdaptIdentifier)
    : ResponseCommand()
    {
        override val commandName = "$deviceId\tlaceGetPresetPercent"

        override val request = adaptIdentifier

        override val completion =
        {
            device.readProgress(this)
          }

        override fun handleResult(result : Any)
        {
            // The reply must be an Int and is paired with the device's maxTightness; any other
            // reply type fails the cast.
            val position = LacingPosition(LacingValue.Absolute(result as Int), nordaNorDevice.maxTightness)
            val r = LaceGetPresetResult(deviceId, adaptIdentifier, position)

            NordaNor.logger.report(WarningTelemetry(r))
            // Only results reach resultListener; handleError below leaves it out.
            resultListener?.onSuccess(r)

            for (listener in listeners.toTypedArray())
            {
                val notifier = ResultNotifier(listener, r)
                ExecutorType.IO.dispatch(notifier)
            }
        }

        override fun handleError(throwable : Throwable)
        {
            val r = LaceGetPresetError(deviceId, adaptIdentifier, throwable)

            NordaNor.logger.report(ErrorTelemetry(r))

            for (listener in listeners.toTypedArray())
            {
                // Each listener gets its own ErrorNotifier task on the IO executor, over a
                // snapshot of the list.
                ExecutorType.IO.dispatch(ErrorNotifier(listener, r))
            }
        }
    }

    // Reads the serial number: the device call registerDeviceType carries DeviceType.PCA as this
    // command's value, and the reply must be a String.
    private inner class GetSerialNumberRequest(
        private val adaptIdentifier : AdaptIdentifier)
    : ValueCommand<DeviceType>()
    {
        override val commandName = "$deviceId\tserialNumber"

        override val request = adaptIdentifier

        override val completion =
        {
            device.registerDeviceType(this)
        }

        override val value = DeviceType.PCA

        override fun handleResult(result : Any)
        {
            // A reply that is not a String fails the cast here.
            val r = SerialNumberResult(deviceId, adaptIdentifier, result as String)

            NordaNor.logger.report(WarningTelemetry(r))
            resultListener?.onSuccess(r)

            for (listener in listeners.toTypedArray())
            {
                val notifier = ResultNotifier(listener, r)
                ExecutorType.IO.dispatch(notifier)
            }
        }

        override fun handleError(throwable : Throwable)
        {
            val r = SerialNumberError(deviceId, adaptIdentifier, throwable)

            NordaNor.logger.report(ErrorTelemetry(r))

            for (listener in listeners.toTypedArray())
            {
                ExecutorType.IO.dispatch(ErrorNotifier(listener, r))
            }
        }
    }

    // Reads product information through readSerial; the String reply becomes a
    // ProductInformationGetResult.
    private inner class GetProductInfoRequest(
        private val adaptIdentifier : AdaptIdentifier)
    : ResponseCommand()
    {
        override val commandName = "$deviceId\tgetProductInformation"

        override val request = adaptIdentifier

        override val completion =
        {
            device.readSerial(this)
        }

        override fun handleResult(result : Any)
        {
            // The reply must be a String; errors below reach the listeners but not resultListener.
            val r = ProductInformationGetResult(deviceId, adaptIdentifier, result as String)

            NordaNor.logger.report(WarningTelemetry(r))
            resultListener?.onSuccess(r)

            for (listener in listeners.toTypedArray())
            {
                val notifier = ResultNotifier(listener, r)
                ExecutorType.IO.dispatch(notifier)
            }
        }

        override fun handleError(throwable : Throwable)
        {
            val r = ProductInformationGetError(deviceId, adaptIdentifier, throwable)

            NordaNor.logger.report(ErrorTelemetry(r))

            for (listener in listeners.toTypedArray())
            {
                ExecutorType.IO.dispatch(ErrorNotifier(listener, r))
            }
        }
    }

    // SystemReset's completion. It calls confirmPairing on whichever device is current when the
    // command runs, with the reset command as the callback.
    private inner class ReleaseCallback(private val reporter: SystemReset) : () -> Unit {
        override fun invoke() {
            this@NordaNorDeviceController.device.confirmPairing(reporter)
        }
    }

    // Reads the current lace position through readRemoteRssi. The reply may be any Number and is
    // truncated by toInt; for example, 42.7 becomes 42.
    private inner class ResultReporter(private val adaptIdentifier: AdaptIdentifier) :
        ResponseCommand() {

        override val completion: () -> Unit = { this@NordaNorDeviceController.device.readRemoteRssi(this) }
        override val request = adaptIdentifier
        override val commandName = "$deviceId\tlaceGetCurrentPercent"

        override fun handleResult(value: Any) {
            val result = LaceGetPercentResult(
                deviceId,
                adaptIdentifier,
                LacingPosition(LacingValue.Absolute((value as Number).toInt()), nordaNorDevice.maxTightness)
            )

            NordaNor.logger.report(WarningTelemetry(result))
            resultListener?.onSuccess(result)
            for (listener in listeners.toTypedArray()) {
                ExecutorType.IO.dispatch(ResultNotifier(listener, result))
            }

            // No type check is needed here, because the result is always a LaceGetPercentResult,
            // which reportResult's list also forwards.
            if (device !is RemoteStubReceiver && !result.adaptIdentifier.isApp()) {
                ExecutorType.IO.dispatch(
                    AuthStateUpdater(
                        result,
                        this@NordaNorDeviceController
                    )
                )
            }
        }

        override fun handleError(throwable: Throwable) {
            val error = LaceGetPercentError(deviceId, adaptIdentifier, throwable)

            NordaNor.logger.report(ErrorTelemetry(error))
            for (listener in listeners.toTypedArray()) {
                ExecutorType.IO.dispatch(ErrorNotifier(listener, error))
            }
            // Errors are forwarded on the app-identifier side, as in reportError.
            if (device !is RemoteStubReceiver && error.adaptIdentifier.isApp()) {
                ExecutorType.IO.dispatch(
                    ErrorReporter(
                        this@NordaNorDeviceController,
                        error
                    )
                )
            }
        }
    }

    // Calls verifyBond and reports GestureStatisticsResetResult for any reply; the reply's value
    // is not read.
    private inner class GestureStatisticsCommand(private val adaptIdentifier: AdaptIdentifier) :
        ResponseCommand() {

        override val completion: () -> Unit = { this@NordaNorDeviceController.device.verifyBond(this) }
        override val request = adaptIdentifier
        override val commandName = "$deviceId\tgetGestureStatistics"

        override fun handleError(throwable: Throwable) {
            // This error type takes the throwable first and the ids after it.
            val error = GestureStatisticsResetError(throwable, deviceId, adaptIdentifier)

            NordaNor.logger.report(ErrorTelemetry(error))
            for (listener in listeners.toTypedArray()) {
                ExecutorType.IO.dispatch(ErrorNotifier(listener, error))
            }

            if (device !is RemoteStubReceiver && error.adaptIdentifier.isApp()) {
                // Held as Any so that each is check tests the runtime type without the compiler
                // ruling it out against the declared type.
                val event: Any = error
                val forward = when (event) {
                    is LacePercentNotificationError, is BatteryNotificationError, is LaceToPercentError,
                    is LaceGetPercentError, is LEDSetError, is LedGetError -> event !is BatteryGetError
                    else -> false
                }
                if (forward) {
                    ExecutorType.IO.dispatch(
                        ErrorReporter(
                            this@NordaNorDeviceController,
                            error
                        )
                    )
                }
            }
        }

        /**
         * Any reply counts as success; value is ignored.
         */
        override fun handleResult(value: Any) {
            val result = GestureStatisticsResetResult(deviceId, adaptIdentifier)

            NordaNor.logger.report(WarningTelemetry(result))
            resultListener?.onSuccess(result)
            for (listener in listeners.toTypedArray()) {
                ExecutorType.IO.dispatch(ResultNotifier(listener, result))
            }

            if (device !is RemoteStubReceiver && !result.adaptIdentifier.isApp()) {
                val event: Any = result
                val forward = when (event) {
                    is LacePercentNotificationResult, is BatteryNotificationResult, is ConnectionUpdateResult,
                    is LaceToPercentResult, is LaceGetPercentResult, is LEDSetResult,
                    is LEDGetResult -> event !is BatteryGetResult
                    else -> false
                }
                if (forward) {
                    ExecutorType.IO.dispatch(
                        AuthStateUpdater(
                            result,
                            this@NordaNorDeviceController
                        )
                    )
                }
            }
        }
    }

    // Sends the foot-presence flag through setFlag with enable as its value. enable also decides
    // which result and error types both handlers use.
    private inner class PresenceReporter(
        private val adaptIdentifier: AdaptIdentifier,
        private val enable: Boolean
    ) : ValueCommand<Boolean>() {

        override val value = enable
        override val completion: () -> Unit = { this@NordaNorDeviceController.device.setFlag(this) }
        override val request = adaptIdentifier
        override val commandName = "$deviceId\tsetFootPresenceSensor"

        override fun handleResult(value: Any) {
            if (enable) {
                // For example, enable true with a true reply hands notifyResult a
                // FootPresenceSensorEnabledResult. enable false hands it the Disable pair, each
                // error carrying NordaNorControllerCommandFailedException.
                notifyResult(
                    this@NordaNorDeviceController,
                    value as Boolean,
                    FootPresenceSensorEnabledResult(deviceId, adaptIdentifier),
                    FootPresenceSensorEnableError(
                        deviceId,
                        adaptIdentifier,
                        NordaNorControllerCommandFailedException(adaptIdentifier, commandName)
                    )
                )
            } else {
                notifyResult(
                    this@NordaNorDeviceController,
                    value as Boolean,
                    FootPresenceSensorDisableResult(deviceId, adaptIdentifier),
                    FootPresenceSensorDisableError(
                        deviceId,
                        adaptIdentifier,
                        NordaNorControllerCommandFailedException(adaptIdentifier, commandName)
                    )
                )
            }
        }

        override fun handleError(throwable: Throwable) {
            if (enable) {
                // A thrown failure on enabling keeps the original throwable inside
                // FootPresenceSensorEnableError.
                val error = FootPresenceSensorEnableError(deviceId, adaptIdentifier, throwable)

                NordaNor.logger.report(ErrorTelemetry(error))
                for (listener in listeners.toTypedArray()) {
                    ExecutorType.IO.dispatch(ErrorNotifier(listener, error))
                }
                if (device !is RemoteStubReceiver && error.adaptIdentifier.isApp()) {
                    val event: Any = error
                    val forward = when (event) {
                        is LacePercentNotificationError, is BatteryNotificationError, is LaceToPercentError,
                        is LaceGetPercentError, is LEDSetError, is LedGetError -> event !is BatteryGetError
                        else -> false
                    }
                    if (forward) {
                        ExecutorType.IO.dispatch(
                            ErrorReporter(
                                this@NordaNorDeviceController,
                                error
                            )
                        )
                    }
                }
            } else {
                // The same steps as above, using the Disable error type.
                val error = FootPresenceSensorDisableError(deviceId, adaptIdentifier, throwable)

                NordaNor.logger.report(ErrorTelemetry(error))
                for (listener in listeners.toTypedArray()) {
                    ExecutorType.IO.dispatch(ErrorNotifier(listener, error))
                }
                if (device !is RemoteStubReceiver && error.adaptIdentifier.isApp()) {
                    val event: Any = error
                    val forward = when (event) {
                        is LacePercentNotificationError, is BatteryNotificationError, is LaceToPercentError,
                        is LaceGetPercentError, is LEDSetError, is LedGetError -> event !is BatteryGetError
                        else -> false
                    }
                    if (forward) {
                        ExecutorType.IO.dispatch(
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

    // Resets the shoe through ReleaseCallback's confirmPairing call. Both handlers call connect
    // first, which only disconnects, so the link is dropped before anyone hears of the reset.
    internal inner class SystemReset(
            private val adaptIdentifier: AdaptIdentifier
    ): ResponseCommand() {
        override val request: AdaptIdentifier get() = adaptIdentifier
        override val commandName: String = "${deviceId}\tsystemReset"
        override val completion: () -> Unit = ReleaseCallback(this)
        override fun handleResult(value: Any) {
            // The reply must be a Boolean; a non-Boolean reply throws before connect is reached.
            val success = value as Boolean
            connect(adaptIdentifier)
            notifyResult(this@NordaNorDeviceController, success, ResetResult(deviceId, request), ResetError(deviceId, request, NordaNorControllerCommandFailedException(request, commandName)))
        }

        override fun handleError(throwable: Throwable) {
            connect(adaptIdentifier)
            // The error keeps the original throwable; like the other error paths, it skips
            // resultListener.
            val error: RequestError = ResetError(deviceId, request, throwable)
            NordaNor.logger.report(ErrorTelemetry(error))
            listeners.toTypedArray().forEach { listener -> ExecutorType.IO.dispatch(ErrorNotifier(listener, error)) }
            // Only some error types of app requests go to the error reporter.
            if (device !is RemoteStubReceiver
                    && error.adaptIdentifier.isApp()
                    && (error is LacePercentNotificationError ||
                            error is BatteryNotificationError ||
                            error is LaceGetPercentError ||
                            error is LaceToPercentError ||
                            error is LEDSetError ||
                            error is LedGetError)
                    && error !is BatteryGetError
            ) {
                ExecutorType.IO.dispatch(ErrorReporter(this@NordaNorDeviceController, error))
            }
        }
    }

    // Sends the gesture configuration list through filterServices and reports the device's status
    // reason as a GestureConfigurationSetResult.
    internal inner class GestureConfig constructor(
            private val adaptIdentifier: AdaptIdentifier,
            gestureConfigurations: List<GestureConfiguration>
    ) : ValueCommand<List<DeviceGestureConfiguration>>() {
        /**
         * Each classification and action maps to the device constant of the same name. Because
         * when must cover every constant, a new constant on the input side fails compilation until
         * it is mapped. An empty list sends an empty list.
         */
        override val value = gestureConfigurations
                .map { config ->
                    DeviceGestureConfiguration(
                            when (config.classification) {
                                GestureConfiguration.GestureClassification.CLASSIFICATION_UNKNOWN -> GestureClassification.CLASSIFICATION_UNKNOWN
                                GestureConfiguration.GestureClassification.CLASSIFICATION_NONE -> GestureClassification.CLASSIFICATION_NONE
                                GestureConfiguration.GestureClassification.CLASSIFICATION_DOUBLETAP -> GestureClassification.CLASSIFICATION_DOUBLETAP
                                GestureConfiguration.GestureClassification.CLASSIFICATION_DOUBLETAP_TRAINING -> GestureClassification.CLASSIFICATION_DOUBLETAP_TRAINING
                            },
                            when (config.action) {
                                GestureConfiguration.GestureAction.ACTION_UNKNOWN -> GestureAction.ACTION_UNKNOWN
                                GestureConfiguration.GestureAction.ACTION_NONE -> GestureAction.ACTION_NONE
                                GestureConfiguration.GestureAction.ACTION_UNLACE -> GestureAction.ACTION_UNLACE
                            }
                    )
                }
        override val request: AdaptIdentifier get() = adaptIdentifier
        override val commandName: String = "${deviceId}\tsetGestureConfiguration"
        override val completion: () -> Unit = { device.filterServices(this) }

        override fun handleResult(value: Any) {
            val result: NordaNorResult = GestureConfigurationSetResult(
                    deviceId, when (value as DeviceStatusReason) {
                DeviceStatusReason.CRITICAL_BATTERY -> GestureConfigurationResponse.CRITICAL_BATTERY
                DeviceStatusReason.ACTIVE_SESSION -> GestureConfigurationResponse.ACTIVE_SESSION
                DeviceStatusReason.CONFIG_SET -> GestureConfigurationResponse.CONFIG_SET
                DeviceStatusReason.UNKNOWN -> GestureConfigurationResponse.UNKNOWN
            }, request)
            NordaNor.logger.report(WarningTelemetry(result))
            resultListener?.onSuccess(result)
            listeners.toTypedArray().forEach { listener -> ExecutorType.IO.dispatch(ResultNotifier(listener,
                    result)) }
            // Only some result types of non-app requests update the auth state.
            if (device !is RemoteStubReceiver
                    && !result.adaptIdentifier.isApp()
                    && (result is LacePercentNotificationResult ||
                            result is BatteryNotificationResult ||
                            result is LaceGetPresetResult ||
                            result is LaceGetPercentResult ||
                            result is LaceToPercentResult ||
                            result is LEDSetResult ||
                            result is LEDGetResult)
                    && result !is BatteryGetResult
            ) {
                // This list includes LaceGetPresetResult and leaves out ConnectionUpdateResult,
                // unlike the list in reportResult.
                ExecutorType.IO.dispatch(AuthStateUpdater(result, this@NordaNorDeviceController))
            }
        }

        override fun handleError(throwable: Throwable) {
            val error: RequestError = GestureConfigurationSetError(
                    throwable, deviceId, request
            )
            NordaNor.logger.report(ErrorTelemetry(error))
            listeners.toTypedArray().forEach { listener -> ExecutorType.IO.dispatch(ErrorNotifier(listener, error)) }
            // Only some error types of app requests go to the error reporter.
            if (device !is RemoteStubReceiver
                    && error.adaptIdentifier.isApp()
                    && (error is LacePercentNotificationError ||
                            error is BatteryNotificationError ||
                            error is LaceGetPercentError ||
                            error is LaceToPercentError ||
                            error is LEDSetError ||
                            error is LedGetError)
                    && error !is BatteryGetError
            ) {
                ExecutorType.IO.dispatch(ErrorReporter(this@NordaNorDeviceController, error))
            }
        }
    }

    // Sets the lace preset through setPreset, using an adjusted percentage.
    internal inner class LacePreset constructor(
            private val adaptIdentifier: AdaptIdentifier,
            lacingValue: LacingValue.Absolute
    ) : ValueCommand<Int>() {
        /**
         * The two ends are moved inward before sending: 1 becomes 2 and 100 becomes 98. Any other
         * value, for example 0 or 50, is sent unchanged.
         */
        val level = when (lacingValue.percent) {
            1 -> 2
            100 -> 98
            else -> lacingValue.percent
        }
        /**
         * Returns level, which is computed once when the command is built.
         */
        override val value: Int get() = level
        override val request: AdaptIdentifier get() = adaptIdentifier
        override val commandName: String = "${deviceId}\tlaceSetPreset"
        override val completion: () -> Unit = { device.setPreset(this) }

        override fun handleResult(value: Any) {
            // A false reply is reported as LaceSetPresetError with NordaNorControllerCommandFailedException. A
            // thrown failure goes to handleError instead and keeps the original throwable.
            notifyResult(this@NordaNorDeviceController, value as Boolean, LaceSetPresetResult(deviceId, request), LaceSetPresetError(deviceId, request, NordaNorControllerCommandFailedException(request, commandName)))
        }

        override fun handleError(throwable: Throwable) {
            // The original throwable is kept inside the LaceSetPresetError.
            val error: RequestError = LaceSetPresetError(deviceId, request, throwable)
            NordaNor.logger.report(ErrorTelemetry(error))
            listeners.toTypedArray().forEach { listener -> ExecutorType.IO.dispatch(ErrorNotifier(listener, error)) }
            // Only some error types of app requests go to the error reporter.
            if (device !is RemoteStubReceiver
                    && error.adaptIdentifier.isApp()
                    && (error is LacePercentNotificationError ||
                            error is BatteryNotificationError ||
                            error is LaceGetPercentError ||
                            error is LaceToPercentError ||
                            error is LEDSetError ||
                            error is LedGetError)
                    && error !is BatteryGetError
            ) {
                ExecutorType.IO.dispatch(ErrorReporter(this@NordaNorDeviceController, error))
            }
        }
    }

    // Reads the running animation through readPhy. The reply must be a UserAnimation, which
    // CurrentAnimation.factory.fromStartedAnimation converts for the AnimationGetResult.
    internal inner class Animation2(
            private val adaptIdentifier: AdaptIdentifier
    ) : ResponseCommand() {
        override val completion: () -> Unit = { device.readPhy(this) }
        override val request: AdaptIdentifier get() = adaptIdentifier
        override val commandName: String = "${deviceId}\tgetAnimation"
        override fun handleResult(value: Any) {
            val result: NordaNorResult = AnimationGetResult(deviceId, request, CurrentAnimation.factory.fromStartedAnimation(value as
                    UserAnimation))
            NordaNor.logger.report(WarningTelemetry(result))
            resultListener?.onSuccess(result)
            listeners.toTypedArray().forEach { listener -> ExecutorType.IO.dispatch(ResultNotifier(listener,
                    result)) }
            // Only some result types of non-app requests update the auth state.
            if (device !is RemoteStubReceiver
                    && !result.adaptIdentifier.isApp()
                    && (result is LacePercentNotificationResult ||
                            result is BatteryNotificationResult ||
                            result is LaceGetPresetResult ||
                            result is LaceGetPercentResult ||
                            result is LaceToPercentResult ||
                            result is LEDSetResult ||
                            result is LEDGetResult)
                    && result !is BatteryGetResult
            ) {
                ExecutorType.IO.dispatch(AuthStateUpdater(result, this@NordaNorDeviceController))
            }
        }

        override fun handleError(throwable: Throwable) {
            // AnimationGetError is also the error type GetCustomAnimationTask reports.
            val error: RequestError = AnimationGetError(deviceId, request, throwable)
            NordaNor.logger.report(ErrorTelemetry(error))
            listeners.toTypedArray().forEach { listener -> ExecutorType.IO.dispatch(ErrorNotifier(listener, error)) }
            // Only some error types of app requests go to the error reporter.
            if (device !is RemoteStubReceiver
                    && error.adaptIdentifier.isApp()
                    && (error is LacePercentNotificationError ||
                            error is BatteryNotificationError ||
                            error is LaceGetPercentError ||
                            error is LaceToPercentError ||
                            error is LEDSetError ||
                            error is LedGetError)
                    && error !is BatteryGetError
            ) {
                ExecutorType.IO.dispatch(ErrorReporter(this@NordaNorDeviceController, error))
            }
        }
    }

    // -----------------------------------------------------------------------
    // StopAnimationTask
    // -----------------------------------------------------------------------

    inner class StopAnimationTask(
        private val adaptIdentifier: AdaptIdentifier
    ) : ResponseCommand() {
        override val commandName: String = "${deviceId.toString()}\tstopAnimation"
        /**
         * unsubscribe is called with this command as its callback, and its Boolean reply goes to
         * notifyResult.
         */
        override val completion: () -> Unit = {
            device.unsubscribe(this)
        }
        override val request: AdaptIdentifier = adaptIdentifier

        override fun handleResult(responseData: Any) {
            val booleanValue = responseData as Boolean
            // The prebuilt error's exception names only "stopAnimation", without the deviceId
            // prefix that commandName carries.
            notifyResult(
                this@NordaNorDeviceController,
                booleanValue,
                AnimationStopResult(deviceId, adaptIdentifier),
                AnimationStopError(deviceId, adaptIdentifier, NordaNorControllerCommandFailedException(adaptIdentifier, "stopAnimation"))
            )
        }

        override fun handleError(throwable: Throwable) {
            val stopError = AnimationStopError(deviceId, adaptIdentifier, throwable)

            NordaNor.logger.report(ErrorTelemetry(stopError))

            // Iterating the copy-on-write list directly also walks a snapshot, so a listener added
            // during the loop is not reached.
            listeners.forEach { ExecutorType.IO.dispatch(ErrorNotifier(it, stopError)) }

            // Error forwarding to ErrorReporter needs three things: a device that is not a
            // RemoteStubReceiver, an identifier for which isApp() is true, and an error of one of
            // the listed notification, lace or LED types.
            if (device !is RemoteStubReceiver && stopError.adaptIdentifier.isApp()) {
                val event: Any = stopError
                val isNotify = event is LacePercentNotificationError ||
                               event is BatteryNotificationError ||
                               event is LaceToPercentError ||
                               event is LaceGetPercentError ||
                               event is LEDSetError ||
                               event is LedGetError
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
        /**
         * Reads the auto-adapt activity through readAdaptInfo; the reply must be an ActivityType.
         */
        override val commandName: String = "${deviceId.toString()}\tgetAutoAdaptActivityState"
        override val completion: () -> Unit = {
            device.readAdaptInfo(this)
        }
        override val request: AdaptIdentifier = adaptIdentifier

        override fun handleResult(responseData: Any) {
            val auto = responseData as ActivityType
            // The activity comes first in this result's arguments and the ids after it.
            val activityResult = AutoAdaptCurrentActivityResult(auto, deviceId, adaptIdentifier)


            val warningTelemetry = WarningTelemetry(activityResult)
            NordaNor.logger.report(warningTelemetry)

            resultListener?.onSuccess(activityResult)
            listeners.forEach { ExecutorType.IO.dispatch(ResultNotifier(it, activityResult)) }

            if (device !is RemoteStubReceiver && !activityResult.adaptIdentifier.isApp()) {
                val event: Any = activityResult
                val isNotify = event is LacePercentNotificationResult ||
                               event is BatteryNotificationResult ||
                               event is ConnectionUpdateResult ||
                               event is LaceToPercentResult ||
                               event is LaceGetPercentResult ||
                               event is LEDSetResult ||
                               event is LEDGetResult
                if (isNotify && event !is BatteryGetResult) {
                    ExecutorType.IO.dispatch(AuthStateUpdater(activityResult, this@NordaNorDeviceController))
                }
            }
        }

        override fun handleError(throwable: Throwable) {
            val activityError = AutoAdaptCurrentActivityError(throwable, deviceId, adaptIdentifier)

            NordaNor.logger.report(ErrorTelemetry(activityError))

            listeners.forEach { ExecutorType.IO.dispatch(ErrorNotifier(it, activityError)) }

            if (device !is RemoteStubReceiver && activityError.adaptIdentifier.isApp()) {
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
         * This is a getter, so each read of completion builds a new lambda; every one of them
         * calls readMode.
         */
        override val completion: () -> Unit
            get() = {
                device.readMode(this)
            }
        override val request: AdaptIdentifier = adaptIdentifier

        override fun handleResult(responseData: Any) {
            val anim = responseData as CustomAnimation
            // Converted with fromAnimation; Animation2 uses fromStartedAnimation, yet both report
            // AnimationGetResult.
            val currentAnimation = CurrentAnimation.factory.fromAnimation(anim)
            val animationGetResult = AnimationGetResult(deviceId, adaptIdentifier, currentAnimation)

            val warningTelemetry = WarningTelemetry(animationGetResult)
            NordaNor.logger.report(warningTelemetry)

            resultListener?.onSuccess(animationGetResult)
            listeners.forEach { ExecutorType.IO.dispatch(ResultNotifier(it, animationGetResult)) }

            if (device !is RemoteStubReceiver && !animationGetResult.adaptIdentifier.isApp()) {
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

            if (device !is RemoteStubReceiver && animError.adaptIdentifier.isApp()) {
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

    // Stops the auto-adapt session through disableAutoAdapt. A false reply becomes an
    // AutoAdaptStopError wrapping an Exception with no message, and resultListener hears only of
    // true replies.
    private inner class StopAutoAdaptSession(
        callback: AdaptIdentifier
    ) : ResponseCommand() {
        private val controller: NordaNorDeviceController = this@NordaNorDeviceController
        /**
         * Reaches the device through the saved controller reference, so it reads the device that
         * is current when the command runs.
         */
        public override val completion: () -> Unit = { controller.device.disableAutoAdapt(this) }
        public override val commandName: String =
            controller.deviceId + "\tstopAutoAdaptSession"
        public override val request: AdaptIdentifier = callback

        public override fun handleError(e: Throwable) {
            val listeners = this.controller.listeners
            val error = AutoAdaptStopError(e, this.controller.deviceId, this.request)
            NordaNor.logger.report(ErrorTelemetry(error))
            val array = listeners.toTypedArray()
            val length = array.size
            var i = 0
            // Index loop over a snapshot; each listener gets its own ErrorNotifier task.
            while (i < length) {
                ExecutorType.IO.dispatch(ErrorNotifier(array[i], error))
                i += 1
            }
            val reportedError: Any = error
            // ErrorReporter is queued only for a device that is not a RemoteStubReceiver, only
            // when request.isApp() is true, and only for the listed error types.
            if (controller.device !is RemoteStubReceiver && error.adaptIdentifier.isApp() && (reportedError is LacePercentNotificationError || reportedError is BatteryNotificationError || reportedError is LaceToPercentError || reportedError is LaceGetPercentError || reportedError is LEDSetError || reportedError is LedGetError) && reportedError !is BatteryGetError) {
                ExecutorType.IO.dispatch(
                    ErrorReporter(
                        controller, error
                    )
                )
            }
        }

        override fun handleResult(value: Any) {
            // The reply must be a Boolean; true reports success and false takes the error branch
            // below.
            if (value as Boolean) {
                val listeners = this.controller.listeners
                val result = AutoAdaptStopResult(this.controller.deviceId, this.request)
                val reportedResult: Any = result
                val telemetry = WarningTelemetry(result)
                NordaNor.logger.report(telemetry)
                this.controller.resultListener?.onSuccess(result)
                val array = listeners.toTypedArray()
                val length = array.size
                var i = 0
                while (i < length) {
                    ExecutorType.IO.dispatch(ResultNotifier(array[i], result))
                    i += 1
                }
                // Same rule as the other result paths: not a RemoteStubReceiver, isApp() false,
                // one of the listed result types.
                if (this.controller.device !is RemoteStubReceiver && !result.adaptIdentifier.isApp() && (reportedResult is LacePercentNotificationResult || reportedResult is BatteryNotificationResult || reportedResult is ConnectionUpdateResult || reportedResult is LaceToPercentResult || reportedResult is LaceGetPercentResult || reportedResult is LEDSetResult || reportedResult is LEDGetResult) && reportedResult !is BatteryGetResult) {
                    ExecutorType.IO.dispatch(
                        AuthStateUpdater(
                            result,
                            this.controller
                        )
                    )
                }
            } else {
                val listeners = this.controller.listeners
                // Unlike the other commands' false replies, the exception here is a bare
                // Exception, not NordaNorControllerCommandFailedException.
                val error = AutoAdaptStopError(Exception(), this.controller.deviceId, this.request)
                NordaNor.logger.report(ErrorTelemetry(error))
                val array = listeners.toTypedArray()
                val length = array.size
                var i = 0
                while (i < length) {
                    ExecutorType.IO.dispatch(ErrorNotifier(array[i], error))
                    i += 1
                }
                val reportedError: Any = error
                if (controller.device !is RemoteStubReceiver && error.adaptIdentifier.isApp() && (reportedError is LacePercentNotificationError || reportedError is BatteryNotificationError || reportedError is LaceToPercentError || reportedError is LaceGetPercentError || reportedError is LEDSetError || reportedError is LedGetError) && reportedError !is BatteryGetError) {
                    ExecutorType.IO.dispatch(
                        ErrorReporter(
                            controller, error
                        )
                    )
                }
            }
        }
    }

    // Tightens the laces through tighten; the Boolean reply goes to notifyResult with a
    // LaceTightenResult and a prebuilt LaceTightenError.
    private inner class TightenToggleCommand(
        callback: AdaptIdentifier
    ) : ResponseCommand() {
        private val controller: NordaNorDeviceController = this@NordaNorDeviceController
        public override val commandName: String = controller.deviceId + "\tlaceTighten"
        public override val request: AdaptIdentifier = callback
        public override val completion: () -> Unit = { controller.device.tighten(this) }

        public override fun handleError(e: Throwable) {
            val listeners = this.controller.listeners
            // The original throwable is kept inside the LaceTightenError.
            val error = LaceTightenError(
                this.controller.deviceId, this.request, e
            )
            NordaNor.logger.report(ErrorTelemetry(error))
            val array = listeners.toTypedArray()
            val length = array.size
            var i = 0
            while (i < length) {
                ExecutorType.IO.dispatch(ErrorNotifier(array[i], error))
                i += 1
            }
            val reportedError: Any = error
            if (controller.device !is RemoteStubReceiver && error.adaptIdentifier.isApp() && (reportedError is LacePercentNotificationError || reportedError is BatteryNotificationError || reportedError is LaceToPercentError || reportedError is LaceGetPercentError || reportedError is LEDSetError || reportedError is LedGetError) && reportedError !is BatteryGetError) {
                ExecutorType.IO.dispatch(
                    ErrorReporter(
                        controller, error
                    )
                )
            }
        }

        override fun handleResult(value: Any) {
            // The cast to a nullable Boolean followed by !! means a null reply throws
            // NullPointerException here and a non-Boolean reply throws ClassCastException.
            notifyResult(
                this.controller,
                (value as kotlin.Boolean?)!!,
                LaceTightenResult(this.controller.deviceId, this.request),
                LaceTightenError(
                    this.controller.deviceId,
                    this.request,
                    NordaNorControllerCommandFailedException(this.request, this.commandName)
                )
            )
        }
    }

    // Reads the auto-adapt session state through readDeviceInfo; the reply must be a ToggleState.
    private inner class GetAutoAdaptSessionState(
        callback: AdaptIdentifier
    ) : ResponseCommand() {
        private val controller: NordaNorDeviceController = this@NordaNorDeviceController
        public override val completion: () -> Unit = { controller.device.readDeviceInfo(this) }
        public override val commandName: String =
            controller.deviceId + "\tgetAutoAdaptSessionState"
        public override val request: AdaptIdentifier = callback

        public override fun handleError(e: Throwable) {
            val listeners = this.controller.listeners
            // The throwable comes first in this error's arguments and the ids after it.
            val error = AutoAdaptCurrentStateError(e, this.controller.deviceId, this.request)
            NordaNor.logger.report(ErrorTelemetry(error))
            val array = listeners.toTypedArray()
            val length = array.size
            var i = 0
            while (i < length) {
                ExecutorType.IO.dispatch(ErrorNotifier(array[i], error))
                i += 1
            }
            val reportedError: Any = error
            if (controller.device !is RemoteStubReceiver && error.adaptIdentifier.isApp() && (reportedError is LacePercentNotificationError || reportedError is BatteryNotificationError || reportedError is LaceToPercentError || reportedError is LaceGetPercentError || reportedError is LEDSetError || reportedError is LedGetError) && reportedError !is BatteryGetError) {
                ExecutorType.IO.dispatch(
                    ErrorReporter(
                        controller, error
                    )
                )
            }
        }

        override fun handleResult(value: Any) {
            val state = value as ToggleState
            val listeners = this.controller.listeners
            // The mapping depends on ToggleState's declaration order: ordinal 0 gives 2, ordinal 1
            // gives 1, and any later constant throws ExhaustiveException out of handleResult.
            // Reordering the enum's constants swaps the two values reported.
            val sessionState = when (state.ordinal) {
                0 -> 2
                1 -> 1
                else -> throw ExhaustiveException()
            }
            val result = AutoAdaptCurrentStateResult(
                sessionState,
                this.controller.deviceId,
                this.request
            )
            val reportedResult: Any = result
            val telemetry = WarningTelemetry(result)
            NordaNor.logger.report(telemetry)
            // resultListener runs synchronously before the listener tasks are dispatched.
            this.controller.resultListener?.onSuccess(result)
            val array = listeners.toTypedArray()
            val length = array.size
            var i = 0
            while (i < length) {
                ExecutorType.IO.dispatch(ResultNotifier(array[i], result))
                i += 1
            }
            // AuthStateUpdater is queued only for a device that is not a RemoteStubReceiver, only
            // when request.isApp() is false, and only for the listed result types. The error
            // path uses the opposite rule and requires isApp() to be true.
            if (this.controller.device !is RemoteStubReceiver && !result.adaptIdentifier.isApp() && (reportedResult is LacePercentNotificationResult || reportedResult is BatteryNotificationResult || reportedResult is ConnectionUpdateResult || reportedResult is LaceToPercentResult || reportedResult is LaceGetPercentResult || reportedResult is LEDSetResult || reportedResult is LEDGetResult) && reportedResult !is BatteryGetResult) {
                ExecutorType.IO.dispatch(
                    AuthStateUpdater(
                        result,
                        this.controller
                    )
                )
            }
        }
    }
}
