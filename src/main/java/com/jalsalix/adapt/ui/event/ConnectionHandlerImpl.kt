/*
 * Tracks whether the user's left/right device pair is reachable and reports it to a
 * ConnectionReporter. Lifecycle events drive it: on start it registers on the event bus and asks
 * the pair presenter for the default pair, or once for a fresh one. If the pair still needs a
 * first local connection, it checks the devices that have a GATT connection and otherwise starts a
 * scan. The scan results fill in each side's connection address. Once both sides are found, the
 * pair is saved with hasConnectedLocally set, which triggers a reload of the default pair. On stop
 * the scan and the event bus registration are torn down.
 */
package com.jalsalix.adapt.ui.event

import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.INikeLogger
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.eventbus.EventBased
import com.jalsalix.adapt.eventbus.EventBus
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.device.BigfootPairActionResult
import com.jalsalix.adapt.presenter.device.BigfootPairPresenter
import com.jalsalix.adapt.presenter.device.DefaultPairActionResult
import com.jalsalix.adapt.presenter.device.GetDefaultBigfootPairActionRequest
import com.jalsalix.adapt.presenter.device.GetFreshBigfootPairActionRequest
import com.jalsalix.adapt.presenter.device.ScanForPairToConnectFirstTime
import com.jalsalix.adapt.presenter.device.SuccessfulDeletedAllPairsActionResult
import com.jalsalix.adapt.presenter.device.SuccessfulDeletedPairActionResult
import com.jalsalix.adapt.presenter.device.SuccessfulUpdatedPairActionResult
import com.jalsalix.adapt.presenter.device.UpdateBigfootPairActionRequest
import com.jalsalix.adapt.presenter.device.UserHasNoDevicesActionResult
import com.jalsalix.adapt.presenter.scan.BigfootScanActionResult
import com.jalsalix.adapt.presenter.scan.BigfootScanStartedActionResult
import com.jalsalix.adapt.presenter.scan.ScanFailedBigfootScanActionResult
import com.jalsalix.adapt.presenter.scan.ScanPresenter
import com.jalsalix.adapt.presenter.scan.ScannedDeviceBigfootScanActionResult
import com.jalsalix.adapt.presenter.scan.StartScanForBigfootRequest
import com.jalsalix.adapt.presenter.scan.StopScanForBigfootRequest
import com.jalsalix.adapt.presenter.scan.UserNeedsToEnableLocationBigfootScanActionResult
import com.jalsalix.adapt.presenter.scan.UserNeedsToTurnOnBluetoothBigfootScanActionResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Automatically kicks off scan if user has default devices, and will report any updates
 * as well as automatically set the hasConnectedLocally field through scans
 */
@Suppress("SpellCheckingInspection")
internal class ConnectionHandlerImpl(
    private val eventUUID: EventUUID,
    private val lifecycle: Lifecycle,
    private val connectionReporter: ConnectionHandler.ConnectionReporter,
    private var requestFreshPair: Boolean
) : EventBased, LifecycleObserver, ConnectionHandler {

    private val logger: INikeLogger = NikeLogger
    private val presenter: BigfootPairPresenter = BigfootPairPresenter.create(eventUUID)
    /**
     * Created on the first scan and set back to null whenever a stop request is sent, so a later
     * scan builds a new presenter.
     */
    private var scanPresenter: ScanPresenter? = null
    /**
     * Per-side flags for the current attempt; both true means the pair can be marked connected.
     * They are reset when a scan is kicked off and on stop.
     */
    private var rightScanFound: Boolean = false
    private var leftScanFound: Boolean = false
    private var defaultPair: BigfootPairedDevices? = null
    /**
     * Working copy of the pair being scanned for; connection addresses found by the scan are
     * copied into it before it is saved.
     */
    private var scanRequiredPair: BigfootPairedDevices? = null
    /**
     * Keeps the stop-and-save step from running twice for one scan; it is set on completion and on
     * stop, and cleared when a new attempt begins.
     */
    private var terminateScan: Boolean = false
    /**
     * Held while checking and setting terminateScan in the completion step.
     */
    private val lock: Any = Any()

    init {
        // From here on, started, stopped and remove are driven by the owner's lifecycle events
        // with no further calls.
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun started() {
        super.started()
        // Registered before the request below, so the result posted for it can be received.
        EventBus.register(this)
        // The fresh request is used only on the first start after being built with
        // requestFreshPair true; clearing the flag makes later restarts ask for the default pair.
        presenter.request(if(requestFreshPair) {
            requestFreshPair = false
            GetFreshBigfootPairActionRequest
        } else {
            GetDefaultBigfootPairActionRequest
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootDeviceActionResult(bigfootPairActionResult: BigfootPairActionResult) {
        logger.log("ConnectionHandlerImpl", "$bigfootPairActionResult")
        when(bigfootPairActionResult) {
            is UserHasNoDevicesActionResult -> connectionReporter.noDevicesAvailable()
            is ScanForPairToConnectFirstTime -> {
                connectionReporter.scanningForDefaultDevices(bigfootPairActionResult.device)
                // Asks the system which devices hold a GATT connection; if both sides of the pair
                // are among them, no scan is needed.
                BigfootApplication
                    .APPLICATION
                    .getSystemService(BluetoothManager::class.java)
                    .getConnectedDevices(BluetoothProfile.GATT)
                    .also {connectedLocally ->
                        scanRequiredPair = bigfootPairActionResult.device
                        // Resets per-attempt state so flags from an earlier scan cannot count
                        // toward this pair.
                        terminateScan = false
                        rightScanFound = false
                        leftScanFound = false
                        // Matching uses each side's stored connectionAddress. For example, if only
                        // the right address is connected, rightScanFound becomes true and the scan
                        // below still starts, to find the left side.
                        for(device in connectedLocally) {
                            when(device.address) {
                                bigfootPairActionResult.device.rightDevice.connectionAddress -> {
                                    NikeLogger.errorWithNonPrivateData("ConnectionHandler", "Kicked off scan with RIGHT device already connected")
                                    rightScanFound = true
                                }
                                bigfootPairActionResult.device.leftDevice.connectionAddress -> {
                                    NikeLogger.errorWithNonPrivateData("ConnectionHandler", "Kicked off scan with LEFT device already connected")
                                    leftScanFound = true
                                }
                                else -> continue
                            }
                        }
                        // Both sides are already connected, so the pair is saved as connected
                        // locally; the resulting SuccessfulUpdatedPairActionResult reloads the
                        // default pair.
                        if(rightScanFound && leftScanFound) {
                            presenter.request(UpdateBigfootPairActionRequest(bigfootPairActionResult.device.copy(hasConnectedLocally = true)))
                        }
                        else {
                                // A presenter is created, stored and told to start scanning only
                                // when none exists yet.
                                scanPresenter ?: ScanPresenter.create(eventUUID).also {
                                    scanPresenter = it
                                }.request(StartScanForBigfootRequest)
                        }
                    }
            }
            is DefaultPairActionResult -> {
                defaultPair = bigfootPairActionResult.device
                connectionReporter.devicesAvailable(bigfootPairActionResult.device)
            }
            is SuccessfulUpdatedPairActionResult -> {
                // After a save, the default pair is requested again so the reporter sees the
                // stored state.
                presenter.request(GetDefaultBigfootPairActionRequest)
            }
            is SuccessfulDeletedPairActionResult, is SuccessfulDeletedAllPairsActionResult -> {
                // ignore
            }
        }
    }

    /**
     * Runs on the main thread; only scanned-device results change state, and every other scan
     * outcome is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanBigfootScanResult(bigfootScanActionResult: BigfootScanActionResult) {
        logger.log("ConnectionHandlerImpl", "$bigfootScanActionResult")
        when(bigfootScanActionResult) {
            is UserNeedsToTurnOnBluetoothBigfootScanActionResult -> { }
            is UserNeedsToEnableLocationBigfootScanActionResult -> { }
            is BigfootScanStartedActionResult -> { }
            is ScannedDeviceBigfootScanActionResult -> {
                val isRight = bigfootScanActionResult.device.isRightFoot
                // The pair is already flagged as connected locally, so the scan is stopped and the
                // presenter dropped.
                if(scanRequiredPair?.hasConnectedLocally == true) {
                    logger.log("ConnectionHandlerImpl", "Right and left are already valid, stopping scan")
                    scanPresenter?.request(StopScanForBigfootRequest)
                    scanPresenter = null
                    return
                }
                when {
                    // Each side is accepted once: a device matches when its scanIdentifier equals
                    // that side's scanningKey, and its address then becomes that side's
                    // connectionAddress. For example, a right-foot result with the right key sets
                    // rightScanFound, and any later right result is skipped.
                    isRight && !rightScanFound -> {
                        if(bigfootScanActionResult.device.scanIdentifier == scanRequiredPair?.rightDevice?.scanningKey) {
                            scanRequiredPair?.also {
                                rightScanFound = true
                                scanRequiredPair = it.copy(rightDevice = it.rightDevice.copy(connectionAddress = bigfootScanActionResult.device.address))
                            }
                        }
                    }
                    !isRight && !leftScanFound -> {
                        if (bigfootScanActionResult.device.scanIdentifier == scanRequiredPair?.leftDevice?.scanningKey) {
                            scanRequiredPair?.also {
                                leftScanFound = true
                                scanRequiredPair = it.copy(leftDevice = it.leftDevice.copy(connectionAddress = bigfootScanActionResult.device.address))
                            }

                        }
                    }
                    else -> { }
                }
                scanRequiredPair?.also { pair ->
                    synchronized(lock) {
                        // Completion happens once per attempt: terminateScan blocks a repeat after
                        // both sides are found.
                        if(rightScanFound && leftScanFound && !terminateScan) {
                            terminateScan = true
                            // Stops scanning, marks the pair connected and saves it; the save
                            // result later triggers a reload of the default pair.
                            scanPresenter?.request(StopScanForBigfootRequest).also { scanPresenter = null }
                            scanRequiredPair = pair.copy(hasConnectedLocally = true)
                            scanRequiredPair?.also { presenter.request(UpdateBigfootPairActionRequest(it)) }
                        }
                    }
                }
            }
            is ScanFailedBigfootScanActionResult -> { }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun stopped() {
        // Ends the current attempt and clears the found flags, so the next start begins a fresh
        // one.
        terminateScan = true
        rightScanFound = false
        leftScanFound = false
        scanPresenter?.request(StopScanForBigfootRequest).also { scanPresenter = null }
        // Unregistering stops results from reaching this object while stopped; started registers
        // it again.
        EventBus.unregister(this)
        super.stopped()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun remove() {
        // Detaches from the lifecycle so the owner no longer keeps this observer after
        // destruction.
        lifecycle.removeObserver(this)
    }
}
