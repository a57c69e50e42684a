package com.jalsalix.corerf.bigfoot.connection

/**
 * Execute business logic that can be fulfilled by Core RF.
 */
data class ConnectedAndAuthenticatedCoreRFConnectionState(
    override val deviceId: String,
    val address: String,
    val key: String
) : CoreRFConnectionState(deviceId)
