package requirements

import android.support.v4.media.a_2

/**
 * Each property holds one requirement's status; areRequirementsMet combines them into a single
 * result.
 */
interface Requirements {
    val locationPermissionMissing: a_2
    val locationTurnedOffByUser: a_2
    val bluetoothIsTurnedOff: a_2
    val nearbyDevicesPermissionMissing: a_2
    val bluetoothConnectPermissionMissing: a_2
    fun areRequirementsMet(): Boolean
}
