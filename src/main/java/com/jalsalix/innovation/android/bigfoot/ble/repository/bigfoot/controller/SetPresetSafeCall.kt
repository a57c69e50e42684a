/*
 * Builds a deferred action that stores a preset. The request must carry the Int preset as its
 * value and answer with a Boolean. When run, the action logs the request and passes it to
 * setPreset.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller.BigfootControllerRepositoryImpl.BigfootWithTimeoutRequestWithValue

internal val SetPresetSafeCall: BigfootControllerRepositoryImpl.(coreRfRequest: CoreRFRequest<*>) -> () -> Unit = { coreRfRequest ->
        {
            try {
                logger.debug("$deviceId executing request:$coreRfRequest", false, "BigfootControllerRepository")
                ((coreRfRequest as BigfootWithTimeoutRequestWithValue<Boolean, Int>)).let {
                    bigfoot.setPreset(it)
                }
            } catch (err: Throwable) {
                // Cast failures and device exceptions are handed to the request's error method, so
                // they never propagate from the action.
                coreRfRequest.error(err)
            }
        }
    }
