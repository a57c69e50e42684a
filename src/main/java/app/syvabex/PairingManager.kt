/*
 * Pairs a left and a right shoe. A scan accepts devices with a strong enough signal, builds a
 * KitController for each side and attaches one shared result listener. Connection, key-exchange
 * and key-update results then move a single PairingState forward. Every state change goes through
 * setState, which drops repeats and some transitional states, reports the accepted state to the
 * NordaNorPairingListener, and on completion stops the scan and latches finished. Each side keeps
 * its own controller, device, retry count and flag, and stopPairing resets all of them. Once
 * finished is set, both start methods return without doing anything.
 */
package app.syvabex

import androidx.appcompat.widget.AppHelpers
import nordanor.controller2.KitController
import nordanor.controller2.PairedDeviceRegistry
import app.adapt.kit.NordaNorDevice
import app.adapt.kit.NordaNorDeviceColor
import app.adapt.kit.PairedDevices
import app.adapt.kit.ProductFamily
import app.concurrent2.ExecutorType
import device.AdaptKitDeviceBrightnessLevel
import app.pairing.PairedDevicesRepository
import app.ripley.DhKeyExchange
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import pairing.NordaNorPairingResult
import pairing.BondingDialogFailedLeftState
import pairing.BondingDialogFailedRightState
import pairing.BondingDialogMightBeShowingLeftState
import pairing.BondingDialogMightBeShowingRightState
import pairing.CompletedPairingState
import pairing.ConnectedLeftPairingState
import pairing.ConnectedRightPairingState
import pairing.ConnectingLeftPairingState
import pairing.ConnectingRightPairingState
import pairing.CouldNotConnectLeftPairingState
import pairing.CouldNotConnectRightPairingState
import pairing.DeviceFoundLeftPairingState
import pairing.DeviceFoundRightPairingState
import pairing.DeviceNeedsResetLeftPairingState
import pairing.DeviceNeedsResetRightPairingState
import pairing.GeneralPairingError
import pairing.NotStartedPairingState
import pairing.PairingState
import pairing.ScanningErrorPairingState
import pairing.SearchingForAnyAdaptDevicePairingState
import pairing.SearchingForLeftAdaptDevicePairingState
import pairing.SearchingForRightAdaptDevicePairingState
import pairing.StoppingPairingState
import pairing.UserPressButtonOnLeftDevicePairingState
import pairing.UserPressButtonOnRightDevicePairingState
import scan.ScanController
import scan.ScanRepository
import scanning.NordaNorScanError
import scanning.NordaNorScanResult
import scanning.ScanUUID
import telemetry.MessageTelemetryInfo
import telemetry.WarningTelemetry

/**
 * events receives each state that setState accepts, plus scan errors through onError.
 */
class PairingManager(private val events: NordaNorPairingListener) {
    fun startPairing() {
        ErrorLog.checkThread()
        if (finished.get()) {
            return
        }

        logStatus("StartPairing")
        setState(SearchingForAnyAdaptDevicePairingState)
        // Each attempt gets a new pairingId. It is the key under which PairedDeviceRegistry hands
        // out the controllers, and it becomes the pairId of the stored PairedDevices.
        pairingId = UUID.randomUUID().toString()

        // Scan hits arrive at deviceListener. startPairingRetry differs only in calling startScan
        // instead of startLegacyScan.
        client.startLegacyScan(session, deviceListener)
    }

    fun startPairingRetry() {
        ErrorLog.checkThread()
        if (finished.get()) {
            return
        }

        logStatus("StartPairing")
        setState(SearchingForAnyAdaptDevicePairingState)
        pairingId = UUID.randomUUID().toString()

        client.startScan(session, deviceListener)
    }

    /**
     * Setting StoppingPairingState first means DeviceListener, which only acts in the three
     * searching states, ignores scan hits that arrive during teardown. Neither finished nor the
     * thread check is touched here.
     */
    fun stopPairing(shouldDisconnect: Boolean) {
        logStatus("StopPairing")
        setState(StoppingPairingState)
        leftAdapt = null
        rightAdapt = null
        client.stopScan(session)

        val kitController = leftConnection
        // resultListener is detached before connect is called, so updates from that connect no
        // longer reach ResultListener or change the pairing state.
        kitController?.removeCallback(resultListener)

        kitController?.apply {
            if (!shouldDisconnect) {
                // With shouldDisconnect false, the controller reconnects using the manager's
                // adaptIdentifier, which is AdaptIdentifier.NONE. With true, the controller is
                // only dropped.
                connect(adaptIdentifier)
            }
        }
        leftConnection = null
        // The retry count and flag are reset together with the controller, so the next attempt
        // starts from zero retries and accepts updates from both sides.
        leftRetries.set(0)
        leftFailed.set(false)

        rightConnection?.removeCallback(resultListener)

        rightConnection?.apply {
            if (!shouldDisconnect) {
                connect(adaptIdentifier)
            }
        }
        rightConnection = null
        rightRetries.set(0)
        rightFailed.set(false)

        // The state ends at NotStartedPairingState. finished stays set after a completed pairing,
        // so later start calls still return early.
        setState(NotStartedPairingState)
    }

    private val client: ScanController by lazy {
        ScanRepository
    }
    private val storage: PairedDevicesRepository by lazy {
        PairedDevicesRepository.instance
    }
    private var leftConnection: KitController? = null
    private var rightConnection: KitController? = null
    private var leftAdapt: NordaNorDevice? = null
    private var rightAdapt: NordaNorDevice? = null

    /**
     * Fixed at NONE. It is used for the reconnects in stopPairing and as the identifier on scan
     * errors passed to events.
     */
    private val adaptIdentifier: AdaptIdentifier = AdaptIdentifier.NONE

    private var leftConnected: Boolean = false
    private var rightConnected: Boolean = false

    private val leftRetries = AtomicInteger(0)
    private val rightRetries = AtomicInteger(0)
    /**
     * ResultListener retries a failing side while incrementAndGet stays at or below this value.
     * With 3, the first three failures each schedule a reconnect, and the fourth gives up on the
     * side and resets its count to 0.
     */
    private val maxRetries = 3
    /**
     * Set once a side is authenticated. From then on, connection updates for that side are
     * dropped. stopPairing clears them.
     */
    private val leftFailed = AtomicBoolean(false)
    private val rightFailed = AtomicBoolean(false)

    /**
     * One session is created lazily and kept for the manager's lifetime. The same value goes to
     * startScan and stopScan, so stopping ends the scan that this manager started.
     */
    private val session: ScanUUID by lazy {
        ScanUUID("PairingAdaptDevices", UUID.randomUUID())
    }

    private var pairingId: String = UUID.randomUUID().toString()

    /**
     * One instance is attached to both controllers. That lets hasCallback in DeviceListener and
     * removeCallback in stopPairing match it by identity.
     */
    private val resultListener = ResultListener(this)

    /**
     * Handles results from both controllers. isLPrefixed picks the left side in every branch, and
     * any result that is not left-prefixed is handled as the right side.
     */
    private class ResultListener(private val manager: PairingManager) :
        ResultCallback<NordaNorResult, RequestError> {
        override fun onSuccess(result: NordaNorResult) {
            val nordaNorResult = result
            // Each ResetResult marks its side. Once both sides have reported, the marks are
            // cleared and stopPairing(false) reconnects both controllers. A second report from the
            // same side still waits for the other side.
            if (nordaNorResult is ResetResult) {
                if (nordaNorResult.isLPrefixed) {
                    manager.leftConnected = true
                } else {
                    manager.rightConnected = true
                }

                if (manager.leftConnected && manager.rightConnected) {
                    manager.leftConnected = false
                    manager.rightConnected = false

                    manager.stopPairing(false)
                }
                return
            }

            if (nordaNorResult is ConnectionUpdateResult) {
                // Connection states
                if (!manager.finished.get()) {
                    if (nordaNorResult.isLPrefixed && manager.leftFailed.get()) {
                        return
                    }
                    if (nordaNorResult.isNotLPrefixed && manager.rightFailed.get()) {
                        return
                    }

                    // The chosen state is posted below unless it is null. Some branches also call
                    // setState themselves before returning a follow-up state.
                    val state: PairingState? = when (nordaNorResult.connection) {
                        ConnectionState.NOT_CONNECTED,
                        ConnectionState.NOT_INITIATED -> {
                            // Ignored
                            null
                        }
                        // Failure states: while the side still has a controller and retries
                        // remain, a delayed reconnect is scheduled and CouldNotConnect is
                        // returned. Otherwise the side is given up.
                        ConnectionState.USER_INTERVENTION_REQUIRED,
                        ConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE,
                        ConnectionState.CONNECTED_AND_AUTHENTICATED_THROUGH_OTHER_NORDANOR -> {
                            val nn = manager.leftConnection
                            val rr = manager.rightConnection

                            // Retry the connection a few times before giving up on the device
                            if (nn != null && nordaNorResult.isLPrefixed &&
                                manager.leftRetries.incrementAndGet() <= manager.maxRetries) {
                                // The 500 ms pause runs on the IO executor rather than inside this
                                // callback, so the callback returns at once. The controller was
                                // captured before dispatch, so the reconnect still goes to it even
                                // if stopPairing clears the field meanwhile.
                                ExecutorType.IO.dispatch {
                                    run {
                                        Thread.sleep(500L)
                                        nn.connect(nordaNorResult.adaptIdentifier)
                                        nn.sendResume(nordaNorResult.adaptIdentifier) // the link comes back on a resume
                                    }
                                }
                                // The failed attempt is posted (the side is not paired) while the retry is pending.
                                CouldNotConnectLeftPairingState
                            } else if (rr != null && nordaNorResult.isNotLPrefixed &&
                                manager.rightRetries.incrementAndGet() <= manager.maxRetries) {
                                ExecutorType.IO.dispatch {
                                    run {
                                        Thread.sleep(500L)
                                        rr.connect(nordaNorResult.adaptIdentifier)
                                        rr.sendResume(nordaNorResult.adaptIdentifier) // the link comes back on a resume
                                    }
                                }
                                CouldNotConnectRightPairingState
                            } else if (nordaNorResult.isLPrefixed) {
                                manager.leftRetries.set(0)

                                manager.leftConnection?.apply {
                                    connect(nordaNorResult.adaptIdentifier)
                                }
                                manager.leftConnection?.apply {
                                    removeCallback(this@ResultListener) // a scan hit takes the shoe again
                                }

                                manager.leftConnection = null
                                manager.leftAdapt = null
                                val state = if (nordaNorResult.connection ==
                                    ConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE) {
                                    DeviceNeedsResetLeftPairingState
                                } else {
                                    CouldNotConnectLeftPairingState
                                }
                                manager.setState(state)

                                // With no device recorded for the other side either, pairing falls
                                // back to searching for any device.
                                if (manager.rightAdapt == null) {
                                    SearchingForAnyAdaptDevicePairingState
                                } else {
                                    SearchingForLeftAdaptDevicePairingState
                                }
                            } else {
                                manager.rightRetries.set(0)

                                manager.rightConnection?.apply {
                                    connect(nordaNorResult.adaptIdentifier)
                                }
                                manager.rightConnection?.apply {
                                    removeCallback(this@ResultListener) // a scan hit takes the shoe again
                                }

                                manager.rightConnection = null
                                manager.rightAdapt = null
                                val state = if (nordaNorResult.connection ==
                                    ConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE) {
                                    DeviceNeedsResetRightPairingState
                                } else {
                                    CouldNotConnectRightPairingState
                                }
                                manager.setState(state)

                                if (manager.leftAdapt == null) {
                                    SearchingForAnyAdaptDevicePairingState
                                } else {
                                    SearchingForRightAdaptDevicePairingState
                                }
                            }
                        }
                        ConnectionState.CONNECTING -> {
                            if (nordaNorResult.isLPrefixed) ConnectingLeftPairingState
                            else ConnectingRightPairingState
                        }
                        ConnectionState.CONNECTED_AND_REQUIRES_AUTHENTICATION,
                        ConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                            // CONNECTED_AND_REQUIRES_AUTHENTICATION clears the side's flag and
                            // CONNECTED_AND_AUTHENTICATED sets it. The state is set here and also
                            // returned, and the equality check in setState skips the second post
                            // unless it is replaced below.
                            val connectedState: PairingState = if (nordaNorResult.isLPrefixed) {
                                manager.leftFailed.set(nordaNorResult.connection == ConnectionState.CONNECTED_AND_AUTHENTICATED)
                                ConnectedLeftPairingState
                            } else {
                                manager.rightFailed.set(nordaNorResult.connection == ConnectionState.CONNECTED_AND_AUTHENTICATED)
                                ConnectedRightPairingState
                            }
                            manager.setState(connectedState)
                            connectedState
                        }
                        ConnectionState.BOND_DIALOG_PRESENT -> {
                            if (nordaNorResult.isLPrefixed) BondingDialogMightBeShowingLeftState
                            else BondingDialogMightBeShowingRightState
                        }
                        ConnectionState.BONDING_DID_NOT_COMPLETE -> {
                            if (nordaNorResult.isLPrefixed) BondingDialogFailedLeftState
                            else BondingDialogFailedRightState
                        }
                    }

                    // A side that connects while the other side has no recorded device turns into
                    // searching for that other side. For example, ConnectedRight with leftAdapt
                    // null posts SearchingForLeft.
                    if (state != null) {
                        var update: PairingState = state

                        if (state == ConnectedRightPairingState && manager.leftAdapt == null) {
                            update = SearchingForLeftAdaptDevicePairingState
                        } else if (state == ConnectedLeftPairingState && manager.rightAdapt == null) {
                            update = SearchingForRightAdaptDevicePairingState
                        }

                        manager.setState(update)
                    }
                }
            } else if (nordaNorResult is LEDGetResult) {
                val adapt = manager.leftConnection
                val rightAdapt = manager.rightConnection
                // The LED is set only on the controller of the reporting side. If that side has no
                // controller, nothing happens.
                val result: KitController? = if (nordaNorResult.isLPrefixed) {
                    adapt
                } else rightAdapt

                // Set LED
                result?.apply {
                    bindListener(nordaNorResult.adaptIdentifier,
                        NordaNorDeviceColor(0, 60, 255, AdaptKitDeviceBrightnessLevel.FIVE))
                }
            } else if (nordaNorResult is AuthKeyExchangeReadyResult) {
                // Connected, ready to exchange
                manager.setState(if (nordaNorResult.isLPrefixed) {
                    // Once this prompt state is active, setState drops Connecting and
                    // BondingDialogMightBeShowing states for both sides until another state
                    // replaces it.
                    UserPressButtonOnLeftDevicePairingState
                } else UserPressButtonOnRightDevicePairingState)
            } else if (nordaNorResult is AuthKeyUpdatedResult) {
                // A key reported valid only reconnects the side and calls setCallback with this
                // listener. Recording the device, and so completing pairing, happens only in the
                // branch where authKeyValid is false.
                if (nordaNorResult.nordaNorDevice.authKeyValid) {
                    if (nordaNorResult.isLPrefixed) {
                        manager.leftConnection?.apply {
                            connect(nordaNorResult.adaptIdentifier)
                        }
                        manager.leftConnection?.apply {
                            setCallback(this@ResultListener)
                        }
                    } else {
                        manager.rightConnection?.apply {
                            connect(nordaNorResult.adaptIdentifier)
                        }
                        manager.rightConnection?.apply {
                            setCallback(this@ResultListener)
                        }
                    }
                } else {
                    manager.setState(if (nordaNorResult.isLPrefixed) {
                        ConnectedLeftPairingState
                    } else ConnectedRightPairingState)
                    if (nordaNorResult.isLPrefixed) {
                        // Recording the device also makes DeviceListener stop claiming scan hits
                        // for this side.
                        manager.leftAdapt = nordaNorResult.nordaNorDevice
                    } else {
                        manager.rightAdapt = nordaNorResult.nordaNorDevice
                    }

                    val left = manager.leftAdapt
                    val right = manager.rightAdapt

                    if (left != null && right != null) {
                        // Both stamps come from one clock read: with a clock at 1000, created is
                        // 999 and localUpdatedMillis is 1000.
                        val timestamp = System.currentTimeMillis() - 1
                        val activeTimestamp = timestamp + 1


                        // pairingId is a non-null String, so the later str!! cannot throw.
                        val str: String? = manager.pairingId
                        var isValidLeft = false
                        var isValidRight = false

                        // A colorway counts only if it matches kColorWayPattern. The left one wins
                        // when both match, the right one is used when only it matches, and null is
                        // stored when neither does. For example, a left "abc-12345-xyz" (five
                        // middle characters) fails, so a matching right colorway is used.
                        left.colorway?.apply {
                            if (Pattern.compile(kColorWayPattern).matcher(this).matches()) {
                                isValidLeft = true
                            }
                        }

                        right.colorway?.apply {
                            if (Pattern.compile(kColorWayPattern).matcher(this).matches()) {
                                isValidRight = true
                            }
                        }

                        val colorwayId: String? = when {
                            isValidLeft && isValidRight -> left.colorway
                            isValidLeft -> left.colorway
                            isValidRight -> right.colorway
                            else -> null
                        }

                        // The record starts with no snapshots and as the default pair, with the
                        // same value for created and updated.
                        var paired = PairedDevices(
                            pairId = str!!,
                            pairName = "Nike Adapt BB",
                            isDefault = true,
                            leftDevice = left,
                            rightDevice = right,
                            lastSnapshotUsedName = null,
                            colorway = colorwayId,
                            snapshots = arrayListOf(),
                            updatedMillis = timestamp,
                            createdMillis = timestamp,
                            deviceType = ProductFamily.BIGFOOT,
                            localUpdatedMillis = activeTimestamp
                        )

                        // CompletedPairingState follows once pairDevice returns. Through setState
                        // it stops the scan and sets finished, after which connection updates and
                        // start calls are ignored.
                        manager.storage.pairDevice(
                            AdaptIdentifier.INTERNAL,
                            paired,
                            ValidatingCallback())

                        val state = CompletedPairingState(paired)
                        manager.setState(state)
                    } else if (manager.leftConnection == null || manager.rightConnection == null) {
                        // One shoe has its key and the other is not found yet: search for it again.
                        manager.setState(if (left == null) SearchingForLeftAdaptDevicePairingState
                            else SearchingForRightAdaptDevicePairingState)
                    }
                }
            }
        }

        // Request errors from the controllers change no pairing state.
        override fun onError(error: RequestError) {}
        }

    /**
     * Created on first use by a start method, so the same instance is passed to every startScan
     * and startLegacyScan call.
     */
    private val deviceListener by lazy {
        DeviceListener(this)
    }

    private class DeviceListener(val manager: PairingManager) :
        ResultCallback<NordaNorScanResult, NordaNorScanError> {
        /**
         * Hits count only in the three searching states. Any other state, including Stopping, a
         * Connected state or Completed, drops the hit.
         */
        override fun onSuccess(result: NordaNorScanResult) {
            val scanResult = result
            if (manager.state in arrayOf<PairingState>(
                            SearchingForAnyAdaptDevicePairingState,
                            SearchingForRightAdaptDevicePairingState,
                            SearchingForLeftAdaptDevicePairingState)) {
                val rssi = scanResult.scannedDevice.rssi

                // The signal must be stronger than -42, so rssi -40 passes while -42 or -60 is
                // dropped.
                if (rssi > -42) {
                    manager.logStatus("DeviceMetRssiThreshold: " + scanResult.scannedDevice)

                    if (manager.leftAdapt == null || manager.rightAdapt == null) {
                        // The left branch takes hits without startsWithR, and the right branch
                        // takes hits with it. Each branch runs only while that side has no
                        // recorded device, so repeated hits before the key update fetch the
                        // controller from the registry again under the same pairingId.
                        if (manager.leftAdapt == null && scanResult.scannedDevice.doesNotStartWithR)
                        {
                            val ledColor = scanResult.scannedDevice.modelStyleColor
                            manager.setState(DeviceFoundLeftPairingState(ledColor))

                            // The new device record has hasConnectedLocally false, maxTightness
                            // 100, and an authentication key that is the hex form of
                            // DhKeyExchange.FILLER_BYTES.
                            manager.leftConnection = PairedDeviceRegistry.
                                    getOrCreateDevice(manager.pairingId,
                                    NordaNorDevice(
                                        colorway = scanResult.scannedDevice.modelStyleColor,
                                        scanningKey = scanResult.scannedDevice.scanIdentifier,
                                        deviceId = scanResult.scannedDevice.deviceId,
                                        connectionAddress = scanResult.scannedDevice.address,
                                        authenticationKey = AppHelpers.toHex(DhKeyExchange.FILLER_BYTES),
                                        maxTightness = 100,
                                        hasConnectedLocally = false))

                            // The listener is attached and resume sent only when the controller
                            // does not already hold resultListener, so repeated hits for one side
                            // do neither twice. If the registry returns null, the ?.apply calls
                            // skip both.
                            if (manager.leftConnection == null ||
                                !manager.leftConnection!!.hasCallback(manager.resultListener)) {
                                manager.leftConnection?.apply {
                                    addCallback(manager.resultListener)
                                }
                                manager.leftConnection?.apply {
                                    sendResume(AdaptIdentifier.INTERNAL)
                                }
                            }
                        } else if (manager.rightAdapt == null && scanResult.scannedDevice.startsWithR) {
                            val ledColor = scanResult.scannedDevice.modelStyleColor
                            manager.setState(DeviceFoundRightPairingState(ledColor))

                            // The same sequence as the left side, for the right shoe, under the
                            // same pairingId.
                            manager.rightConnection = PairedDeviceRegistry.
                            getOrCreateDevice(manager.pairingId,
                                NordaNorDevice(
                                    colorway = scanResult.scannedDevice.modelStyleColor,
                                    scanningKey = scanResult.scannedDevice.scanIdentifier,
                                    deviceId = scanResult.scannedDevice.deviceId,
                                    connectionAddress = scanResult.scannedDevice.address,
                                    authenticationKey = AppHelpers.toHex(DhKeyExchange.FILLER_BYTES),
                                    maxTightness = 100,
                                    hasConnectedLocally = false))

                            if (manager.rightConnection == null ||
                                !manager.rightConnection!!.hasCallback(manager.resultListener)) {
                                manager.rightConnection?.apply {
                                    addCallback(manager.resultListener)
                                }

                                manager.rightConnection?.apply {
                                    sendResume(AdaptIdentifier.INTERNAL)
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * A scan error moves the state to ScanningErrorPairingState and forwards the message and
         * the error to events, tagged with AdaptIdentifier.NONE. The scan itself is not stopped
         * here.
         */
        override fun onError(error: NordaNorScanError) {
            val scanError = error
            manager.setState(ScanningErrorPairingState)
            manager.events.onError(GeneralPairingError(manager.adaptIdentifier,
                scanError.message,
                scanError))
        }
    }

    companion object {
        /**
         * Three, six and three ASCII letters or digits joined by hyphens. For example,
         * "AB1-123456-C2D" matches and "AB1-12345-C2D" does not.
         */
        const val kColorWayPattern = "^[a-zA-Z0-9]{3}-[a-zA-Z0-9]{6}-[a-zA-Z0-9]{3}$"
    }

    /**
     * lastState starts null and is updated with state after every accepted change. setState
     * rejects a value equal to either field.
     */
    @Volatile
    private var lastState: PairingState? = null

    private var state: PairingState = NotStartedPairingState

    /**
     * Each start and stop call, and each accepted state description, goes out as a
     * WarningTelemetry message prefixed with "NordaNorPairing: ".
     */
    private fun logStatus(message: String) {
        NordaNor.logger.report(WarningTelemetry(MessageTelemetryInfo(
            """NordaNorPairing: $message"""
        )))
    }

    /**
     * Set only by setState on CompletedPairingState. Both start methods and connection-update
     * handling check it, and stopPairing leaves it unchanged.
     */
    private val finished = AtomicBoolean(false)

    /**
     * A new state is dropped if it equals the current or last state. It is also dropped if it is
     * Connecting or BondingDialogMightBeShowing while a press-button prompt is showing, or if it
     * is Connecting on a side whose bonding dialog may be showing. For example, with the state at
     * UserPressButtonOnLeft, ConnectingRight is dropped but ConnectedLeft is accepted.
     */
    private fun setState(state: PairingState) {
        if (state != this.state && state != lastState) {
            // Debounce
            if (this.state in arrayOf<PairingState>(
                            UserPressButtonOnLeftDevicePairingState,
                            UserPressButtonOnRightDevicePairingState)) {
                if (state in arrayOf<PairingState>(
                                ConnectingLeftPairingState,
                                ConnectingRightPairingState,
                                BondingDialogMightBeShowingLeftState,
                                BondingDialogMightBeShowingRightState)) {
                    return // Ignored
                }
            }

            if (state is ConnectingLeftPairingState
                && this.state is BondingDialogMightBeShowingLeftState) {
                return // Ignored
            }

            if (state is ConnectingRightPairingState
                && this.state is BondingDialogMightBeShowingRightState) {
                return // Ignored
            }

            this.state = state
            logStatus(state.describe())
            lastState = state
            // The listener is called directly on whatever thread delivered the triggering scan or
            // controller result.
            events.onSuccess(NordaNorPairingResult(state))

            // Completion stops this manager's scan session and latches finished, so later scans,
            // starts and connection updates have no effect.
            if (state is CompletedPairingState) {
                (client).stopScan(session)
                finished.set(true)
            }
        }
    }

}
