/*
 * Supplies the connection manager as a function, returning whatever IConnectionManager.get() gives
 * on each call.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.connection.IConnectionManager

internal object ConnectionManagerFactory : () -> IConnectionManager {
    override fun invoke(): IConnectionManager = IConnectionManager.get()
}
