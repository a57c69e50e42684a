/*
 * Requests the device's current firmware version through a timed String request. It logs the
 * request first, and any throwable, including a failed cast, goes to the request's error handler.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger

internal class GetCurrentFirmWareVersionDoSafelyAction(private val inlinedRepository: BigfootControllerRepositoryImpl,private val coreRfRequest: CoreRFRequest<*>,private val repository: BigfootControllerRepositoryImpl): () -> Unit {

    override fun invoke() {
        try {
            logger.debug("${inlinedRepository.deviceId} executing request:${coreRfRequest}", false, "BigfootControllerRepository")
            // invoke returns Unit. The version can therefore reach anyone only through the request
            // object, never as a return value of this action.
            repository.bigfoot.getCurrentFirmwareVersion(coreRfRequest as BigfootControllerRepositoryImpl.BigfootWithTimeoutRequest<String>)
        } catch (e: Throwable) {
            coreRfRequest.error(e)
        }
    }
}
