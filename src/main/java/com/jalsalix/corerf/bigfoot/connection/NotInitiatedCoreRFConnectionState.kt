/*
 * CoreRFConnectionState subtype holding only deviceId; equality compares that field.
 */
package com.jalsalix.corerf.bigfoot.connection

data class NotInitiatedCoreRFConnectionState(override val deviceId: String) :
    CoreRFConnectionState(deviceId = deviceId)
