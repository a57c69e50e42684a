/*
 * Runs one battery-level read against the device as a no-argument function: it logs the request
 * with the device id, casts it to a Battery request and hands it to batteryLevel on the
 * repository's bigfoot.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.model.Battery
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger

internal class BatteryDoSafelyAction(
    private val logOwner: BigfootControllerRepositoryImpl,
    private val coreRfRequest: CoreRFRequest<*>,
    private val repository: BigfootControllerRepositoryImpl
) : () -> Unit {

    override fun invoke() {
        try {
            logger.debug("${logOwner.deviceId} executing request:$coreRfRequest", false, "BigfootControllerRepository")
            (coreRfRequest as BigfootRequest<Battery>).let {
                repository.bigfoot.batteryLevel(it)
            }
        } catch (t: Throwable) {
            // Any throwable, including a failed cast, goes back to the request's own error handler
            // instead of leaving invoke.
            coreRfRequest.error(t)
        }
    }
}
