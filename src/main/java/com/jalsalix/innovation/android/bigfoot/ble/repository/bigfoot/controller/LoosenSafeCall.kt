/*
 * Produces a deferred action that logs a request, casts it to a Boolean-answering timeout request
 * and asks the device to loosen.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller.BigfootControllerRepositoryImpl.BigfootWithTimeoutRequest

internal val LoosenSafeCall: BigfootControllerRepositoryImpl.(coreRfRequest: CoreRFRequest<*>) -> () -> Unit = { coreRfRequest ->
        {
            try {
                logger.debug("$deviceId executing request:$coreRfRequest", false, "BigfootControllerRepository")
                ((coreRfRequest as BigfootWithTimeoutRequest<Boolean>)).let {
                    bigfoot.loosen(it)
                }
            } catch (err: Throwable) {
                // Nothing escapes the action. A mismatched request type or a device exception is
                // delivered to the request's error method, so the requester learns of the failure.
                coreRfRequest.error(err)
            }
        }
    }
