/*
 * Reports whether the application holds ACCESS_FINE_LOCATION; startLegacyScan uses this as its
 * permission check.
 */
package scan

import android.Manifest
import android.content.pm.PackageManager

internal object LocationPermissionCheck : () -> Boolean {
    override fun invoke(): Boolean =
        ScanRepository.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
