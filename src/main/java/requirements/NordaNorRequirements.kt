package requirements

import android.support.v4.media.a_2

data class NordaNorRequirements(
    override val locationPermissionMissing: a_2,
    override val locationTurnedOffByUser: a_2,
    override val bluetoothIsTurnedOff: a_2,
    override val nearbyDevicesPermissionMissing: a_2,
    override val bluetoothConnectPermissionMissing: a_2
    ) : Requirements {

    /**
     * Only RequirementIsMissing fails the check; every other status counts as satisfied, so one
     * missing item makes this false.
     */
    override fun areRequirementsMet(): Boolean =
        locationTurnedOffByUser !is RequirementIsMissing &&
                bluetoothIsTurnedOff !is RequirementIsMissing &&
                locationPermissionMissing !is RequirementIsMissing &&
                nearbyDevicesPermissionMissing !is RequirementIsMissing &&
                bluetoothConnectPermissionMissing !is RequirementIsMissing
}
