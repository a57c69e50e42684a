/*
 * Runs one firmware-upgrade request against the repository's bigfoot when invoked as a no-argument
 * function, after logging the device id and request. Any throwable, including a failed cast, goes
 * to the request's error instead of leaving invoke.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger

internal class UpdateFirmwareAction(
    private val controlRepository: BigfootControllerRepositoryImpl,
    private val coreRfRequest: CoreRFRequest<*>
) : () -> Unit {
    override fun invoke() {
        try {
            logger.debug(
                "${controlRepository.deviceId} executing request:" +
                    coreRfRequest,
                false,
                "BigfootControllerRepository"
            )
            // The request must be a BigfootWithTimeoutRequest instance, or this cast throws
            // ClassCastException and the catch reports it through error.
            with(coreRfRequest as BigfootControllerRepositoryImpl.BigfootWithTimeoutRequest<Boolean>) {
                controlRepository.bigfoot
                    .upgradeFirmware(this as BigfootRequest<Boolean>)
            }
        } catch (throwable: Throwable) {
            coreRfRequest.error(throwable)
        }
    }
}
