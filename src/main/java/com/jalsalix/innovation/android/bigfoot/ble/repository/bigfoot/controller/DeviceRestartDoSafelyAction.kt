/*
 * Passes a queued request to the device's reset call when invoked. It logs the request first and
 * hands any thrown error back to the request rather than to the invoker.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger

internal class DeviceRestartDoSafelyAction(private val inlinedRepository: BigfootControllerRepositoryImpl,private val coreRfRequest: CoreRFRequest<*>,private val repository: BigfootControllerRepositoryImpl): () -> Unit {

    override fun invoke() {
        try {
            logger.debug("${inlinedRepository.deviceId} executing request:${coreRfRequest}", false, "BigfootControllerRepository")
            // This calls reset, not systemReset. A request of the wrong type fails the cast and is
            // reported through the catch below.
            repository.bigfoot.reset(coreRfRequest as BigfootControllerRepositoryImpl.AlwaysRespondsTrue)
        } catch (e: Throwable) {
            coreRfRequest.error(e)
        }
    }
}
