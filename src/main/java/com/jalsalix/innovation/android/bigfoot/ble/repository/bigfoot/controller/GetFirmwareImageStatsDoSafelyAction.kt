/*
 * Starts a firmware image stats query on the device using a timed request that carries a value. It
 * logs the request first and reports any throwable through the request.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger

internal class GetFirmwareImageStatsDoSafelyAction(private val inlinedRepository: BigfootControllerRepositoryImpl,private val coreRfRequest: CoreRFRequest<*>,private val repository: BigfootControllerRepositoryImpl): () -> Unit {

    override fun invoke() {
        try {
            logger.debug("${inlinedRepository.deviceId} executing request:${coreRfRequest}", false, "BigfootControllerRepository")
            // The cast names two type arguments, String and Int. Both are erased at runtime, so
            // only the outer request class is actually checked.
            repository.bigfoot.getFirmwareImageStats(coreRfRequest as BigfootControllerRepositoryImpl.BigfootWithTimeoutRequestWithValue<String, Int>)
        } catch (e: Throwable) {
            coreRfRequest.error(e)
        }
    }
}
