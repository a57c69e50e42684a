/*
 * CoreRFConnectionState subtype carrying the deviceId and no other data.
 */
package com.jalsalix.corerf.bigfoot.connection

data class ReconnectedAndStartAuthFlowCoreRFConnectionState(override val deviceId: String) :
    CoreRFConnectionState(deviceId = deviceId)
