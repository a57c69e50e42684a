/*
 * Holds a status for each of five location and Bluetooth prerequisites and reports whether all of
 * them are met.
 */
package requirements

import android.support.v4.media.RequirementStatus

data class NordaNorRequirements(
    override val locationPermissionMissing: RequirementStatus,
    override val locationTurnedOffByUser: RequirementStatus,
    override val bluetoothIsTurnedOff: RequirementStatus,
    override val nearbyDevicesPermissionMissing: RequirementStatus,
    override val bluetoothConnectPermissionMissing: RequirementStatus
    ) : Requirements {

    /**
     * Only RequirementIsMissing blocks. For example, bluetoothConnectPermissionMissing set to
     * RequirementIsNotAvailable or RequirementIsObsolete still counts as met. The result is false
     * only if at least one field is RequirementIsMissing.
     */
    override fun areRequirementsMet(): Boolean =
        locationTurnedOffByUser !is RequirementIsMissing &&
                bluetoothIsTurnedOff !is RequirementIsMissing &&
                locationPermissionMissing !is RequirementIsMissing &&
                nearbyDevicesPermissionMissing !is RequirementIsMissing &&
                bluetoothConnectPermissionMissing !is RequirementIsMissing
}
