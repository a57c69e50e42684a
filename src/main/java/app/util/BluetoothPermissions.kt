/*
 * Holds the Bluetooth connect and scan permissions and an Android 12 (API S) check; the lint
 * suppression allows these newer constants.
 */
package app.util

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build

@SuppressLint("InlinedApi")
object BluetoothPermissions {
    val permissions : List<String> = listOf(
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_SCAN
    )

    fun isAndroid12OrLater(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}
