/*
 * Wraps a request in a deferred action that runs against the repository. When run, it logs the
 * request and asks the device for a serial number, using the request's Module value and expecting
 * a String answer.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.Module
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller.BigfootControllerRepositoryImpl.BigfootWithTimeoutRequestWithValue

internal val GetSerialNumberSafeCall: BigfootControllerRepositoryImpl.(coreRfRequest: CoreRFRequest<*>) -> () -> Unit = { coreRfRequest ->
        {
            try {
                logger.debug("$deviceId executing request:$coreRfRequest", false, "BigfootControllerRepository")
                ((coreRfRequest as BigfootWithTimeoutRequestWithValue<String, Module>)).let {
                    bigfoot.getSerialNumber(it)
                }
            } catch (err: Throwable) {
                // A wrong request class throws on the cast, and the request's own error callback
                // receives that throwable instead of the caller.
                coreRfRequest.error(err)
            }
        }
    }
