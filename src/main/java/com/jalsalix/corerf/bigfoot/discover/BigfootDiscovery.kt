/*
 * Runs a Bluetooth LE scan and reports its lifecycle to a BigfootDiscoveryListener. startFinding
 * returns a not-started result with a specific error if Bluetooth or location is off. Otherwise it
 * stops any scan it already runs and starts a new one with a fresh BigfootScanCallback.
 * stopFinding stops that scan and reports the shutdown, and does nothing unless a scan was
 * started.
 */
package com.jalsalix.corerf.bigfoot.discover

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresPermission

class BigfootDiscovery(private val application: Application) : IBigfootDiscovery {

    /**
     * True only after startScan succeeds and until the next stop; it guards stopScan calls on the
     * lateinit callback.
     */
    private var finding = false

    private lateinit var bigfootDiscoveryListener: BigfootDiscoveryListener
    private lateinit var scanCallback: BigfootScanCallback

    @RequiresPermission(
        allOf = [
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN
        ]
    )
    override fun startFinding(deviceResults: BigfootDiscoveryListener) {
        try {
            bigfootDiscoveryListener = deviceResults
            val bluetoothAdapter =
                application.getSystemService(BluetoothManager::class.java)!!.adapter

            if (!bluetoothAdapter.isEnabled) {
                return deviceResults.onStarted(false, UserHasBluetoothOff())
            }

            // LocationManager.isLocationEnabled exists from API 28; older versions read the
            // LOCATION_MODE secure setting and treat a missing setting as off.
            val locationEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                application.getSystemService(LocationManager::class.java)!!.isLocationEnabled
            } else {
                try {
                    Settings.Secure.getInt(
                        application.contentResolver,
                        Settings.Secure.LOCATION_MODE
                    ) != Settings.Secure.LOCATION_MODE_OFF
                } catch (e: Settings.SettingNotFoundException) {
                    false
                }
            }
            if (!locationEnabled) {
                return deviceResults.onStarted(false, UserHasLocationTurnedOff())
            }

            val bluetoothLeScanner = bluetoothAdapter.bluetoothLeScanner
            // The old scan is stopped here, while this.scanCallback still points to it, because
            // the next lines replace that callback.
            if (finding) {
                bluetoothLeScanner.stopScan(this.scanCallback)
                finding = false
            }
            val scanCallback = BigfootScanCallback(bigfootDiscoveryListener)
            this.scanCallback = scanCallback

            // on API < 26 no filter is used, so the empty list finds all devices
            val filters = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) arrayListOf() else
                arrayListOf(NIKE_FILTER)
            bluetoothLeScanner.startScan(filters, SETTINGS, scanCallback)
            finding = true
            deviceResults.onStarted(true)
        } catch (t: Throwable) {
            deviceResults.onStarted(false, t)
        }
    }

    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_ADMIN])
    override fun stopFinding() {
        if (finding) {
            try {
                val bluetoothAdapter =
                    application.getSystemService(BluetoothManager::class.java)!!.adapter
                val bluetoothLeScanner = bluetoothAdapter.bluetoothLeScanner
                bluetoothLeScanner.stopScan(scanCallback)
                bigfootDiscoveryListener.onShutdown(true)
            } catch (t: Throwable) {
                bigfootDiscoveryListener.onShutdown(false, t)
            }
            // Cleared even when stopScan failed, so a later stopFinding does not retry.
            finding = false
        }
    }
}
