/*
 * Creates a deferred action that logs a request, casts it to a Boolean-answering timeout request
 * and asks the device to reset its foot presence sensor.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller.BigfootControllerRepositoryImpl.BigfootWithTimeoutRequest

internal val ResetFootPresenceSensorSafeCall: BigfootControllerRepositoryImpl.(coreRfRequest: CoreRFRequest<*>) -> () -> Unit = { coreRfRequest ->
        {
            try {
                logger.debug("$deviceId executing request:$coreRfRequest", false, "BigfootControllerRepository")
                ((coreRfRequest as BigfootWithTimeoutRequest<Boolean>)).let {
                    bigfoot.resetFootPresenceSensor(it)
                }
            } catch (err: Throwable) {
                // Both cast failures and device exceptions reach the request's error method, so
                // running the action never throws to its caller.
                coreRfRequest.error(err)
            }
        }
    }
