/*
 * CoreRFConnectionState subtype; two instances are equal when deviceIds match.
 */
package com.jalsalix.corerf.bigfoot.connection

data class NothingCoreRFConnectionState(override val deviceId: String) :
    CoreRFConnectionState(deviceId = deviceId)
