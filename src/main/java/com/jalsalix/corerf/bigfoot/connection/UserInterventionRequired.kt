/*
 * CoreRFConnectionState subtype; its data-class equality and copy cover deviceId alone.
 */
package com.jalsalix.corerf.bigfoot.connection

data class UserInterventionRequired(override val deviceId: String) : CoreRFConnectionState(deviceId)
