/*
 * Builds a new CoreRFBroadcastReceiver on each invoke, giving it this factory so it can reach the
 * repository for filtering and publishing.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

internal class CoreRFBroadcastReceiverFactory(
    val repository: BigfootControllerRepositoryImpl
) : () -> CoreRFBroadcastReceiver {
    override fun invoke(): CoreRFBroadcastReceiver = CoreRFBroadcastReceiver(this)
}
