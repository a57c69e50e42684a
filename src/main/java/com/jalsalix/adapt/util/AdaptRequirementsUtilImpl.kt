/*
 * Reads the current device state into an AdaptRequirements: whether fine location is granted,
 * whether location is enabled, and whether the Bluetooth adapter is on. The location and Bluetooth
 * checks fall back to false instead of throwing. A fresh snapshot is built on each call, with no
 * caching.
 */
package com.jalsalix.adapt.util

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings

internal object AdaptRequirementsUtilImpl : AdaptRequirementsUtil {
    /**
     * Checks the system state: location permission, location services and Bluetooth.
     */
    override fun hasRequirements(context: Context): AdaptRequirements {
        // LOCATION ON/OFF CHECK
        val hasLocationPermissions =
            context
                .checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

        // Any exception, such as a SettingNotFoundException from getInt, is reported as location
        // off.
        val locationServicesOn =
            try {
                // From API 28 isLocationEnabled answers directly. Older versions read the
                // LOCATION_MODE secure setting, where any mode other than off counts as on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val locationManager = context.getSystemService(LocationManager::class.java)
                    locationManager.isLocationEnabled
                } else {
                    val locationMode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)

                    locationMode != Settings.Secure.LOCATION_MODE_OFF
                }
            } catch (e: Throwable) {
                false
            }

        // BLUETOOTH ON/OFF CHECK
        val bluetoothManager = context.getSystemService(BluetoothManager::class.java)
        // A missing BluetoothManager or adapter gives null, and comparing with true turns that
        // into false.
        val bleServicesOn = bluetoothManager?.adapter?.isEnabled == true

        return AdaptRequirements(
            locationPermissionAccepted = hasLocationPermissions,
            locationServicesOn = locationServicesOn,
            bleServicesOn = bleServicesOn
        )
    }
}
