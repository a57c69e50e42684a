/*
 * Cancels a large file transfer on the device when invoked: the logged request is cast to a
 * Boolean request and handed to cancelLargeFileTransfer on the repository's bigfoot.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger

internal class CancelLargeFileTransferDoSafelyAction(
    private val logOwner: BigfootControllerRepositoryImpl,
    private val coreRfRequest: CoreRFRequest<*>,
    private val repository: BigfootControllerRepositoryImpl
) : () -> Unit {

    override fun invoke() {
        try {
            logger.debug("${logOwner.deviceId} executing request:$coreRfRequest", false, "BigfootControllerRepository")
            (coreRfRequest as BigfootRequest<Boolean>).let {
                repository.bigfoot.cancelLargeFileTransfer(it)
            }
        } catch (t: Throwable) {
            // The request sees any failure here, including a request of the wrong type, through
            // its error method.
            coreRfRequest.error(t)
        }
    }
}
