/*
 * Sends a timed Boolean request to the device's factory reset. It logs the request first and
 * converts any throwable into an error on that same request.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger

internal class FactoryResetDoSafelyAction(private val inlinedRepository: BigfootControllerRepositoryImpl,private val coreRfRequest: CoreRFRequest<*>,private val repository: BigfootControllerRepositoryImpl): () -> Unit {

    override fun invoke() {
        try {
            logger.debug("${inlinedRepository.deviceId} executing request:${coreRfRequest}", false, "BigfootControllerRepository")
            // Throwable is caught rather than Exception. Even errors raised inside the device call
            // are therefore reported to the request and never reach the code that invoked this
            // action.
            repository.bigfoot.factoryReset(coreRfRequest as BigfootControllerRepositoryImpl.BigfootWithTimeoutRequest<Boolean>)
        } catch (e: Throwable) {
            coreRfRequest.error(e)
        }
    }
}
