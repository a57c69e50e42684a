/*
 * Contract for five prerequisite statuses; areRequirementsMet combines them into one yes-or-no
 * answer.
 */
package requirements

import android.support.v4.media.RequirementStatus

interface Requirements {
    val locationPermissionMissing: RequirementStatus
    val locationTurnedOffByUser: RequirementStatus
    val bluetoothIsTurnedOff: RequirementStatus
    val nearbyDevicesPermissionMissing: RequirementStatus
    val bluetoothConnectPermissionMissing: RequirementStatus
    fun areRequirementsMet(): Boolean
}
