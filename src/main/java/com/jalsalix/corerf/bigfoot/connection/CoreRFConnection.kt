package com.jalsalix.corerf.bigfoot.connection

import com.jalsalix.corerf.bigfoot.ICoreRFBigfoot

/**
 * Core r f connection.
 */
data class CoreRFConnection(
    val address: String,
    val coreRFBigfoot: ICoreRFBigfoot,
    val connectionState: CoreRFConnectionState
)
