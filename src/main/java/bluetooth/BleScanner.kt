/*
 * Runs one Bluetooth LE scan at a time through the platform scanner of the BluetoothManager. start
 * checks that Bluetooth is on, builds a callback that sorts each result into found or updated by
 * its address, keeps that callback and the listener, and starts the scan. stop uses the kept
 * callback to end that same scan and then reports the shutdown to the kept listener.
 */
package bluetooth

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import com.jalsalix.corerf.bigfoot.discover.NIKE_FILTER
import com.jalsalix.corerf.bigfoot.discover.SETTINGS
import com.jalsalix.corerf.bigfoot.scanDesignation
import com.jalsalix.corerf.bigfoot.stringDesignation

/**
 * Scans for the shoes' advertisements (the manufacturer filter and settings of the discovery in
 * corerf) and reports each device as found the first time and as updated after that.
 */
@SuppressLint("MissingPermission")
class BleScanner(private val application: Application) : Scanner {

    /**
     * Set by start just before startScan. stop takes it as the sign that a scan is running and
     * stops this exact callback.
     */
    private var scanCallback: ScanCallback? = null
    private var listener: ScanListener? = null

    override fun start(listener: ScanListener) {
        try {
            val adapter = application.getSystemService(BluetoothManager::class.java)!!.adapter
            if (!adapter.isEnabled) {
                // The listener is not stored on this path, so a later stop returns at once without
                // reporting.
                return listener.onDiscoveryStarted(false, ScanDiscoveryStartedException("Bluetooth is off"))
            }
            // A new set for each start, so a device is reported as found again in every new scan.
            // The add runs under the set's lock because its result picks found or updated.
            val seen = HashSet<String>()
            val callback = object : ScanCallback() {
                override fun onScanResult(callbackType: Int, result: ScanResult) {
                    val device = ScannedDevice(
                        result.device.name ?: "",
                        result.device.address,
                        result.scanDesignation.lowercase(),
                        result.stringDesignation,
                        result.rssi
                    )
                    if (synchronized(seen) { seen.add(device.address) }) listener.onDeviceFound(device)
                    else listener.onDeviceUpdated(device)
                }

                override fun onBatchScanResults(results: MutableList<ScanResult>) {
                    // Batch results go through the same path, so each of them also counts toward
                    // the seen addresses.
                    results.forEach { onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, it) }
                }

                override fun onScanFailed(errorCode: Int) = listener.onInitializationFailed(errorCode)
            }
            scanCallback = callback
            this.listener = listener
            adapter.bluetoothLeScanner.startScan(listOf(NIKE_FILTER), SETTINGS, callback)
            listener.onDiscoveryStarted(true, null)
        } catch (throwable: Throwable) {
            // Any exception while starting, including a missing adapter or scanner, is reported as
            // not started.
            listener.onDiscoveryStarted(false, throwable)
        }
    }

    override fun stop() {
        val callback = scanCallback ?: return
        val listener = listener
        // Cleared before stopScan, so a second stop returns at once even if this one throws.
        scanCallback = null
        try {
            application.getSystemService(BluetoothManager::class.java)!!.adapter.bluetoothLeScanner?.stopScan(callback)
            listener?.onScannerShutdown(null)
        } catch (throwable: Throwable) {
            listener?.onScannerShutdown(throwable)
        }
    }
}
