/*
 * Sends an identify command to the device when invoked, after logging the request with the device
 * id; the request is cast to a Boolean request and passed to identify on the repository's bigfoot.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger

internal class BlinkDoSafelyAction(
    private val logOwner: BigfootControllerRepositoryImpl,
    private val coreRfRequest: CoreRFRequest<*>,
    private val repository: BigfootControllerRepositoryImpl
) : () -> Unit {

    override fun invoke() {
        try {
            logger.debug("${logOwner.deviceId} executing request:$coreRfRequest", false, "BigfootControllerRepository")
            (coreRfRequest as BigfootRequest<Boolean>).let {
                repository.bigfoot.identify(it)
            }
        } catch (t: Throwable) {
            // A failed cast or a throw from identify is reported through the request's error
            // method.
            coreRfRequest.error(t)
        }
    }
}
