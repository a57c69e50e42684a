/*
 * When invoked, logs the request with the device id, casts it to an Int request and asks the
 * repository's bigfoot for the current position through getPosition.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger

internal class CurrentPositionDoSafelyAction(
    private val logOwner: BigfootControllerRepositoryImpl,
    private val coreRfRequest: CoreRFRequest<*>,
    private val repository: BigfootControllerRepositoryImpl
) : () -> Unit {

    override fun invoke() {
        try {
            logger.debug("${logOwner.deviceId} executing request:$coreRfRequest", false, "BigfootControllerRepository")
            (coreRfRequest as BigfootRequest<Int>).let {
                repository.bigfoot.getPosition(it)
            }
        } catch (t: Throwable) {
            // A wrong request type or a throw from getPosition reaches the request as error rather
            // than the caller.
            coreRfRequest.error(t)
        }
    }
}
