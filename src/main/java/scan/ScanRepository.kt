/*
 * Runs a single shared BLE scanner for many callers, each registered under its own ScanUUID. A
 * start queues a StartScanTask on the IO executor, and that task registers the caller and starts
 * the scanner only for the first listener. Scanner callbacks come back through one ScanListener:
 * devices go through DeviceUpdateTask into scannedDevices, and errors fan out to every registered
 * listener. stopScan removes one caller and stops the scanner, logs the collected devices and
 * clears them only once the last listener is gone.
 */
package scan

import android.app.Application
import nordanor.errors.BluetoothDisabledException
import nordanor.errors.FailedToScanBluetoothException
import app.syvabex.NordaNor
import app.syvabex.ResultCallback
import app.concurrent2.ExecutorType
import bluetooth.BleScanner
import bluetooth.ScanDiscoveryStartedException
import bluetooth.ScanListener
import bluetooth.ScannedDevice
import bluetooth.Scanner
import core.AppContext
import firmware3.BluetoothAccess
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import scanning.NordaNorScanError
import scanning.NordaNorScanResult
import scanning.NordaNorScannedDevice
import scanning.ScanUUID
import telemetry.ErrorTelemetry
import telemetry.MessageTelemetryInfo
import telemetry.WarningTelemetry

object ScanRepository : ScanController {

    /**
     * Resolved on first use of getApplication, under the lazy delegate's lock.
     */
    private val application: Lazy<Application> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NordaNor.application }

    internal val bluetoothAdapter: Lazy<BluetoothAccess> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BluetoothAccess.BluetoothAccessHolder.get() }
    /**
     * Built on first use with the application; every scan, normal or legacy, shares this one
     * instance.
     */
    internal val scanner: Lazy<Scanner> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BleScanner(getApplication()) }

    /**
     * Holds the active scans keyed by id. An empty map is the signal for StartScanTask to start
     * the scanner and for stopScan to stop it.
     */
    internal val resultListeners = ConcurrentHashMap<ScanUUID, ResultCallback<NordaNorScanResult, NordaNorScanError>>()
    /**
     * Single calls are synchronized by the wrapper, but compound steps lock on the list itself, as
     * DeviceUpdateTask and stopScan do.
     */
    internal val scannedDevices = Collections.synchronizedList(ArrayList<NordaNorScannedDevice>())
    /** Scan ids whose start is queued; stopScan takes the id out, so the start then does nothing. */
    internal val startingScans: MutableSet<ScanUUID> = ConcurrentHashMap.newKeySet()

    /**
     * The one listener given to the scanner. Found and updated devices are both moved off the
     * callback thread onto the IO executor.
     */
    internal val callback: ScanListener = object : ScanListener {
        override fun onDeviceUpdated(device: ScannedDevice) {
            AppContext.logger().log(message = "Device Updated: $device")
            ExecutorType.IO.dispatch(DeviceUpdateTask(device))
        }

        override fun onScannerShutdown(cause: Throwable?) {
            // A null cause means a normal shutdown, so no listener is notified.
            cause?.let {
                resultListeners.forEach { listener ->
                    listener.value.onError(
                        NordaNorScanError(
                            "Scanner shutdown experienced an issue, please check error",
                            it
                        )
                    )
                }
            }
        }

        override fun onDiscoveryStarted(started: Boolean, throwable: Throwable?) {
            // A ScanDiscoveryStartedException is reported to listeners as Bluetooth being off. Any
            // other throwable is passed on as the cause, and null only logs whether discovery
            // started.
            when (throwable) {
                is ScanDiscoveryStartedException -> {
                    logError("ScanDiscoveryStartedError[message: ${throwable.message}]")
                    resultListeners.forEach { listener ->
                        listener.value.onError(
                            NordaNorScanError(
                                "Bluetooth is turned off",
                                BluetoothDisabledException()
                            )
                        )
                    }
                }

                null -> {
                    logInfo("ScanDiscoveryStarted[started: $started]")
                }

                else -> {
                    logError("ScanDiscoveryStartedError[message: ${throwable.message}]")
                    resultListeners.forEach { listener ->
                        listener.value.onError(NordaNorScanError("Failed To Start Scanner", throwable))
                    }
                }
            }
        }

        // The scanner's error code is wrapped in FailedToScanBluetoothException and sent to every
        // registered listener.
        override fun onInitializationFailed(errorCode: Int) {
            resultListeners.forEach { listener ->
                listener.value.onError(
                    NordaNorScanError(
                        "Scanner failed to initialize for application. Scanning too often?",
                        FailedToScanBluetoothException(errorCode)
                    )
                )
            }
        }

        override fun onDeviceFound(device: ScannedDevice) {
            AppContext.logger().log(message = "Device Found: $device")
            ExecutorType.IO.dispatch(DeviceUpdateTask(device))
        }
    }

    /**
     * Reports the message prefixed with ScanRepository as error telemetry.
     */
    internal fun logError(message: String) {
        NordaNor.logger.report(ErrorTelemetry(MessageTelemetryInfo("ScanRepository[$message]")))
    }

    override fun startScan(
        scanUUID: ScanUUID,
        resultListener: ResultCallback<NordaNorScanResult, NordaNorScanError>
    ) {
        // The id is recorded before dispatch so that a stopScan arriving before the task runs can
        // cancel the queued start.
        startingScans.add(scanUUID)
        // The normal scan requires BLUETOOTH_SCAN and starts the scanner through
        // DeviceFoundForwarder.
        ExecutorType.IO.dispatch(
            StartScanTask(
                resultListener,
                BluetoothScanPermissionCheck,
                scanUUID,
                resultListener,
                DeviceFoundForwarder
            )
        )
    }

    override fun startLegacyScan(
        scanUUID: ScanUUID,
        resultListener: ResultCallback<NordaNorScanResult, NordaNorScanError>
    ) {
        // The legacy scan requires fine location and starts the scanner through
        // DeviceResultForwarder.
        startingScans.add(scanUUID)
        ExecutorType.IO.dispatch(
            StartScanTask(
                resultListener,
                LocationPermissionCheck,
                scanUUID,
                resultListener,
                DeviceResultForwarder
            )
        )
    }

    // Synchronized with StartScanTask's registration, so a start and a stop do not interleave.
    @Synchronized
    override fun stopScan(scanUUID: ScanUUID) {
        // Removing the id here makes a still-queued StartScanTask for it do nothing.
        startingScans.remove(scanUUID)
        resultListeners.remove(scanUUID)
        // With two active scans, stopping one logs a remaining count of 1 and leaves the scanner
        // running; stopping the second stops the scanner.
        if (resultListeners.isEmpty()) {
            scanner.value.stop()
            // Logs each collected device, or a no-results line, then clears the list for the next
            // session.
            synchronized(scannedDevices) {
                logInfo("ScannedDevice[Starting Device Results]")
                if (scannedDevices.isEmpty()) logInfo("ScannedDevice[Did Not Find any results in Scan]") else {
                    scannedDevices.forEach { r ->
                        logInfo("ScannedDevice[${r.toLogString()}]")
                    }
                }
                logInfo("ScannedDevice[Stopping Device Results]")
                scannedDevices.clear()
            }
        } else {
            logInfo("StopScanning, listeners still active count: ${resultListeners.size}")
        }
    }

    /**
     * Reports the message prefixed with ScanRepository, sent as warning telemetry.
     */
    internal fun logInfo(message: String) {
        NordaNor.logger.report(WarningTelemetry(MessageTelemetryInfo("ScanRepository[$message]")))
    }

    /**
     * The first call reads the application from NordaNor; later calls reuse that value.
     */
    fun getApplication(): Application = application.value
}
