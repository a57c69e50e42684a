package com.jalsalix.adapt.ui.settings

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.location.LocationManager
import org.robolectric.Shadows.shadowOf

/** A phone as a signed-in user has it: Bluetooth and location on and their permissions granted (no requirements screen). */
fun readyPhone(app: Application) {
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
    shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
    shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
}
