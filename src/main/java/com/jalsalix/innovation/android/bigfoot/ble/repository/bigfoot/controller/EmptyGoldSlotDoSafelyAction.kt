/*
 * Sends a timed Boolean request to the device's gold-slot emptying call. It logs the request
 * before the call and routes any throwable, including a failed cast, to the request's error
 * handler.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger

internal class EmptyGoldSlotDoSafelyAction(private val inlinedRepository: BigfootControllerRepositoryImpl,private val coreRfRequest: CoreRFRequest<*>,private val repository: BigfootControllerRepositoryImpl): () -> Unit {

    override fun invoke() {
        try {
            logger.debug("${inlinedRepository.deviceId} executing request:${coreRfRequest}", false, "BigfootControllerRepository")
            // The cast only checks for BigfootWithTimeoutRequest. The Boolean type argument is
            // erased at runtime, so it is not verified here.
            repository.bigfoot.emptyGoldSlot(coreRfRequest as BigfootControllerRepositoryImpl.BigfootWithTimeoutRequest<Boolean>)
        } catch (e: Throwable) {
            coreRfRequest.error(e)
        }
    }
}
