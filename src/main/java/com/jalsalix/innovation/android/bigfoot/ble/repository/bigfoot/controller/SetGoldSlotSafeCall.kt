/*
 * Produces a deferred action that logs a request, casts it to a Boolean-answering timeout request
 * and asks the device to set the gold slot.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller.BigfootControllerRepositoryImpl.BigfootWithTimeoutRequest

internal val SetGoldSlotSafeCall: BigfootControllerRepositoryImpl.(coreRfRequest: CoreRFRequest<*>) -> () -> Unit = { coreRfRequest ->
        {
            try {
                logger.debug("$deviceId executing request:$coreRfRequest", false, "BigfootControllerRepository")
                ((coreRfRequest as BigfootWithTimeoutRequest<Boolean>)).let {
                    bigfoot.setGoldSlot(it)
                }
            } catch (err: Throwable) {
                // Nothing is rethrown. A wrong request class or a device exception reaches the
                // request's own error callback, so the failure is reported there.
                coreRfRequest.error(err)
            }
        }
    }
