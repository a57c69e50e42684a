/*
 * Passes a queued request to the device's system reset when invoked. It logs the request first and
 * reports any failure back to that request instead of throwing.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger

internal class DeviceResetDoSafelyAction(private val inlinedRepository: BigfootControllerRepositoryImpl,private val coreRfRequest: CoreRFRequest<*>,private val repository: BigfootControllerRepositoryImpl): () -> Unit {

    override fun invoke() {
        try {
            logger.debug("${inlinedRepository.deviceId} executing request:${coreRfRequest}", false, "BigfootControllerRepository")
            // The request must be an AlwaysRespondsTrue. Any other type makes the cast throw, and
            // the catch turns that into coreRfRequest.error.
            repository.bigfoot.systemReset(coreRfRequest as BigfootControllerRepositoryImpl.AlwaysRespondsTrue)
        } catch (e: Throwable) {
            coreRfRequest.error(e)
        }
    }
}
