/*
 * Turns a request into a deferred action that runs with the repository as receiver. When run, the
 * action logs the request, casts it to a timeout request answering Int and asks the device for its
 * stored preset.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller.BigfootControllerRepositoryImpl.BigfootWithTimeoutRequest

internal val GetPresetSafeCall: BigfootControllerRepositoryImpl.(coreRfRequest: CoreRFRequest<*>) -> () -> Unit = { coreRfRequest ->
        {
            try {
                logger.debug("$deviceId executing request:$coreRfRequest", false, "BigfootControllerRepository")
                ((coreRfRequest as BigfootWithTimeoutRequest<Int>)).let {
                    bigfoot.getPreset(it)
                }
            } catch (err: Throwable) {
                // A request of another class fails the cast, and that failure goes to the
                // request's error path like any device exception.
                coreRfRequest.error(err)
            }
        }
    }
