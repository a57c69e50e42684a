/*
 * Holds a snapshot of three checks, and hasRequiredServices is true only when all three are true.
 */
package com.jalsalix.adapt.util

data class AdaptRequirements(
    val locationServicesOn: Boolean,
    val locationPermissionAccepted: Boolean,
    val bleServicesOn: Boolean
) {

    fun hasRequiredServices(): Boolean = locationServicesOn && locationPermissionAccepted && bleServicesOn
}
