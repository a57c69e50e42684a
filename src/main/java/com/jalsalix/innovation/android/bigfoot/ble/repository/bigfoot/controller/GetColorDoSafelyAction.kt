/*
 * Asks the device for its LED colour through a timed request typed to ShoeLedLight. It logs the
 * request before the call and turns any throwable into an error on the request.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.model.ShoeLedLight
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger

/**
 * The two repository parameters have separate roles. The logged deviceId comes from
 * inlinedRepository, while the device call goes through repository.bigfoot.
 */
internal class GetColorDoSafelyAction(private val inlinedRepository: BigfootControllerRepositoryImpl,private val coreRfRequest: CoreRFRequest<*>,private val repository: BigfootControllerRepositoryImpl): () -> Unit {

    override fun invoke() {
        try {
            logger.debug("${inlinedRepository.deviceId} executing request:${coreRfRequest}", false, "BigfootControllerRepository")
            repository.bigfoot.getLEDColor(coreRfRequest as BigfootControllerRepositoryImpl.BigfootWithTimeoutRequest<ShoeLedLight>)
        } catch (e: Throwable) {
            coreRfRequest.error(e)
        }
    }
}
