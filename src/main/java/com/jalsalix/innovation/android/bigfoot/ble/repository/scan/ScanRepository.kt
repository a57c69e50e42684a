/*
 * Shares one Bluetooth discovery session among any number of callers, each keyed by a ScanUUID
 * with its own result listener. scanForDevices checks location permission and adapter state on the
 * IO executor, then registers the listener, and the first registration clears the device list and
 * starts discovery. The discovery listener turns each found or updated device into a scanned
 * device, records it in a per-device list and sends it to every listener, along with start and
 * scan failures. stopScanning removes a caller, and once none remain it stops discovery, logs the
 * collected devices and clears them. Registration and stopping lock on the object itself, so the
 * two never interleave.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.scan

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.pm.PackageManager
import androidx.annotation.RequiresPermission
import com.jalsalix.corerf.bigfoot.discover.BigfootDevice
import com.jalsalix.corerf.bigfoot.discover.BigfootDiscoveryListener
import com.jalsalix.corerf.bigfoot.discover.IBigfootDiscovery
import com.jalsalix.corerf.bigfoot.discover.UserHasBluetoothOff
import com.jalsalix.innovation.android.bigfoot.ble.BigfootCoreModule
import com.jalsalix.innovation.android.bigfoot.ble.executors.BigfootExecutor
import com.jalsalix.innovation.android.bigfoot.ble.exception.BluetoothDisabledException
import com.jalsalix.innovation.android.bigfoot.ble.exception.FailedToScanBluetoothException
import com.jalsalix.innovation.android.bigfoot.ble.exception.MissingLocationPermissionException
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnFailureBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.model.scanner.BigfootScannedDevice
import com.jalsalix.innovation.android.bigfoot.ble.util.toScannedBigfootDevice
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal object ScanRepository {

    private val application: Application by lazy { BigfootCoreModule.application }
    private val bigfootDiscovery by lazy { IBigfootDiscovery.create(application) }

    /**
     * Registering the same id again replaces its listener. An empty map means no caller wants
     * results, and discovery is stopped or never started.
     */
    private val resultListeners = ConcurrentHashMap<ScanUUID, BigfootResultListener<BigfootScannedDevice>>()

    // Scan ids whose start is queued; stopScanning takes the id out, so the start then does nothing.
    private val startingScans: MutableSet<ScanUUID> = ConcurrentHashMap.newKeySet()

    /**
     * Each read-then-modify step on this list runs inside synchronized(devices), because the
     * list's own locking covers single calls only.
     */
    private var devices = Collections.synchronizedList(ArrayList<BigfootScannedDevice>())

    private val discoveryListener = object : BigfootDiscoveryListener {
        override fun onStarted(started: Boolean, error: Throwable?) {
            // UserHasBluetoothOff is reported as BluetoothDisabledException, and any other error
            // is passed on unchanged. A null error reports nothing to the listeners.
            if (error is UserHasBluetoothOff) {
                resultListeners.forEach { _, resultListener -> resultListener.onEvent(OnFailureBigfootResult(BluetoothDisabledException)) }
            } else if (error != null) {
                resultListeners.forEach { _, resultListener -> resultListener.onEvent(OnFailureBigfootResult(error)) }
            }
        }

        override fun onDeviceFound(bigfootDevice: BigfootDevice) {
            logger.debug("Device Found: $bigfootDevice")
            postDevice(bigfootDevice)
        }

        override fun onDeviceUpdated(bigfootDevice: BigfootDevice) {
            logger.debug("Device Updated: $bigfootDevice")
            postDevice(bigfootDevice)
        }

        override fun onScanFailed(code: Int) {
            // The failure code is carried in the exception and goes to every listener. The scan is
            // not stopped here.
            resultListeners.forEach { _, resultListener -> resultListener.onEvent(OnFailureBigfootResult(FailedToScanBluetoothException(code))) }
        }

        override fun onShutdown(shutdown: Boolean, error: Throwable?) {
            // Shutdown is only logged and no listener is told.
            logger.debug("Shutdown BLE Scanner? $shutdown\terror: $error")
        }

        private fun postDevice(bigfootDevice: BigfootDevice) {
            val device = bigfootDevice.toScannedBigfootDevice()
            addDeviceToResults(device)
            // Nobody is listening any more, so the scan is stopped
            if (resultListeners.isEmpty()) {
                // The random id was never registered, so removing it changes nothing. The call
                // only reaches the empty-map path, which stops discovery and clears the list.
                val uuid = UUID.randomUUID()
                stopScanning(ScanUUID("1999", uuid))
            } else {
                resultListeners.forEach { _, resultListener -> resultListener.onEvent(OnSuccessBigfootResult(device)) }
            }
        }
    }

    // Keeps one entry per device, replacing it only when the new signal is stronger
    internal fun addDeviceToResults(device: BigfootScannedDevice) {
        synchronized(devices) {
            val currentDevice = devices.firstOrNull { it.stringIdentifier == device.stringIdentifier }
            // If the stored rssi is -70, a new -60 replaces it and a new -80 is dropped. An equal
            // rssi keeps the old entry. A replaced entry moves to the end of the list.
            if (currentDevice != null && device.rssi > currentDevice.rssi) {
                devices.remove(currentDevice)
                devices.add(device)
            } else if (currentDevice == null) {
                devices.add(device)
            }
        }
    }

    // Synchronized with the registration in scanForDevices, so a start and a stop do not interleave.
    @Synchronized
    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    fun stopScanning(scanUUID: ScanUUID) {
        startingScans.remove(scanUUID)
        resultListeners.remove(scanUUID)
        // Discovery stops only when the last listener leaves. The list is then logged and emptied,
        // so the next scan starts with no devices.
        if (resultListeners.isEmpty()) {
            bigfootDiscovery.stopFinding()
            synchronized(devices) {
                logger.debug("ScannedDevice: Starting Device Results", true)
                if (devices.isEmpty()) {
                    logger.debug("ScannedDevice: Did Not Find any results in Scan", true)
                } else {
                    for (device in devices) {
                        logger.debug("ScannedDevice: $device", true)
                    }
                }
                logger.debug("ScannedDevice: Stopping Device Results", true)
                devices.clear()
            }
        }
    }

    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION])
    fun scanForDevices(scanUUID: ScanUUID, resultListener: BigfootResultListener<BigfootScannedDevice>) {
        // The id is marked before the task is queued, so a stopScanning that runs before the task
        // can still cancel the start.
        startingScans.add(scanUUID)
        BigfootExecutor.IO.execute {
            try {
                // These checks run on the IO thread. Their failures go only to this caller's
                // listener, and no entry is added to resultListeners.
                val permissionRequest = application.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                if (permissionRequest != PackageManager.PERMISSION_GRANTED) {
                    resultListener.onEvent(OnFailureBigfootResult(MissingLocationPermissionException))
                } else {
                    // If the service is missing, !! throws, and the catch below reports that to
                    // this caller.
                    val mBluetoothManager = application.getSystemService(BluetoothManager::class.java)!!
                    val mBluetoothAdapter = mBluetoothManager.adapter
                    if (!mBluetoothAdapter.isEnabled) {
                        resultListener.onEvent(OnFailureBigfootResult(BluetoothDisabledException))
                    } else synchronized(ScanRepository) {
                        // A stopScanning that came first took the id out, so nothing is started.
                        if (!startingScans.remove(scanUUID)) return@execute
                        // The first listener starts a fresh scan
                        if (resultListeners.isEmpty()) {
                            synchronized(devices) {
                                devices.clear()
                            }
                            // The listener goes in before startFinding, so a device reported right
                            // after the start reaches it and postDevice does not find the map
                            // empty and stop the scan.
                            resultListeners[scanUUID] = resultListener
                            bigfootDiscovery.startFinding(discoveryListener)
                        }
                        // A later caller joins the scan already running. It gets only devices
                        // reported from now on, because the stored list is not replayed to it.
                        resultListeners[scanUUID] = resultListener
                    }
                }
            } catch (throwable: Throwable) {
                // Any throwable from the checks or from starting discovery is sent only to this
                // caller's listener.
                resultListener.onEvent(OnFailureBigfootResult(throwable))
            }
        }
    }
}
