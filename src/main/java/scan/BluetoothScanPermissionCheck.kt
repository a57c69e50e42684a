/*
 * Reports whether the application holds the BLUETOOTH_SCAN runtime permission by comparing
 * checkSelfPermission's result with PERMISSION_GRANTED.
 */
package scan

import android.Manifest
import android.content.pm.PackageManager

internal object BluetoothScanPermissionCheck : () -> Boolean {

    override fun invoke(): Boolean =
        ScanRepository.getApplication().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) ==
            PackageManager.PERMISSION_GRANTED
}
