package com.jalsalix.corerf.bigfoot.exception

/**
 * If you can't properly start up bluetooth
 */
data class NoBluetoothGattExists(
        override val message: String = "No Bluetooth Gatt is provided, check init() has been called!"
): RuntimeException(message)
