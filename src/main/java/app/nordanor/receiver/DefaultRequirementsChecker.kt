/*
 * Builds a snapshot of five readiness checks (location permission, location services, Bluetooth
 * adapter state, scan permission and connect permission) and returns them together as
 * NordaNorRequirements. Each check becomes met, missing with a prompt message, obsolete, or not
 * available, depending on the result of BluetoothPermissions.isAndroid12OrLater() and the SDK
 * level. The object holds no state, so every call reads the permissions and system settings fresh.
 */
package app.nordanor.receiver

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import app.util.BluetoothPermissions
import requirements.Requirements
import requirements.NordaNorRequirements
import requirements.RequirementIsMet
import requirements.RequirementIsMissing
import requirements.RequirementIsNotAvailable
import requirements.RequirementIsObsolete

object DefaultRequirementsChecker : RequirementsChecker {

    override fun checkRequirements(context: Context): Requirements {
        // When isAndroid12OrLater() is true, this check is reported as obsolete rather than met.
        // Callers can therefore tell a check that does not apply apart from a granted permission.
        val locationPermissionRequirement =
            if (!BluetoothPermissions.isAndroid12OrLater()) {
                when (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    true -> RequirementIsMet
                    false -> RequirementIsMissing("User has not accepted the location permission.  Prompt user to accept (or link to permission screen)")
                }
            } else {
                RequirementIsObsolete()
            }

        val locationServicesRequirement =
            if (BluetoothPermissions.isAndroid12OrLater()) {
                // No longer needed if Android 12 or above
                RequirementIsObsolete()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From SDK P up to the newer branch, the check reads
                // LocationManager.isLocationEnabled. Any throwable, including the one raised when
                // getSystemService returns null and the property is read, is treated the same as
                // services being off.
                try {
                    val locationManager =
                        context.getSystemService(LocationManager::class.java)
                    if (locationManager.isLocationEnabled) {
                        RequirementIsMet
                    } else {
                        RequirementIsMissing("User has turned off the location services.  Prompt them to turn it back on.")
                    }
                } catch (e: Throwable) {
                    RequirementIsMissing("User has turned off the location services.  Prompt them to turn it back on.")
                }
            } else {
                // Below SDK P, the LOCATION_MODE secure setting is read instead. Any mode other
                // than LOCATION_MODE_OFF counts as on. If the setting cannot be read, getInt
                // throws, and the catch reports the services as missing.
                try {
                    val locationProviderMode = Settings.Secure.getInt(
                        context.contentResolver,
                        Settings.Secure.LOCATION_MODE
                    )
                    if (locationProviderMode != Settings.Secure.LOCATION_MODE_OFF) {
                        RequirementIsMet
                    } else {
                        RequirementIsMissing("User has turned off the location services.  Prompt them to turn it back on.")
                    }
                } catch (e: Throwable) {
                    RequirementIsMissing("User has turned off the location services.  Prompt them to turn it back on.")
                }
            }

        // The safe calls turn a missing BluetoothManager or a null adapter into null, and
        // comparing with true maps that null to missing. For example, a device with no adapter
        // gives null == true, which is false, so the check is missing.
        val bluetoothEnabledRequirement =
            if (context.getSystemService(BluetoothManager::class.java)?.adapter
                    ?.isEnabled == true
            ) {
                RequirementIsMet
            } else {
                RequirementIsMissing("User has turned off the bluetooth service.  Prompt them to turn it back on.")
            }

        // On the older branch, the scan and connect permissions are reported as not available
        // instead of obsolete. This keeps them distinct from the location checks, which stop
        // applying on the newer branch.
        val bluetoothDiscoverRequirement =
            if (BluetoothPermissions.isAndroid12OrLater()) {
                BluetoothPermissions.permissions
                when (context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) ==
                        PackageManager.PERMISSION_GRANTED
                ) {
                    true -> RequirementIsMet
                    false -> RequirementIsMissing("User has not accepted the scan bluetooth devices permission.  Prompt user to accept (or link to permission screen)")
                }
            } else {
                RequirementIsNotAvailable()
            }

        val bluetoothConnectRequirement =
            if (BluetoothPermissions.isAndroid12OrLater()) {
                BluetoothPermissions.permissions
                when (context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) ==
                        PackageManager.PERMISSION_GRANTED
                ) {
                    true -> RequirementIsMet
                    false -> RequirementIsMissing("User has not accepted the bluetooth connect to device permission.  Prompt user to accept (or link to permission screen)")
                }
            } else {
                RequirementIsNotAvailable()
            }

        // Each parameter name describes a failure, but the value passed can equally be met,
        // obsolete or not available.
        return NordaNorRequirements(
            locationPermissionMissing = locationPermissionRequirement,
            locationTurnedOffByUser = locationServicesRequirement,
            bluetoothIsTurnedOff = bluetoothEnabledRequirement,
            nearbyDevicesPermissionMissing = bluetoothDiscoverRequirement,
            bluetoothConnectPermissionMissing = bluetoothConnectRequirement
        )
    }

}
