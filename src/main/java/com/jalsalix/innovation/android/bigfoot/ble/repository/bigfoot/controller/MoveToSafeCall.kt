/*
 * Wraps a positioning request in a deferred action. The request must carry an Int position as its
 * value and answer with a Boolean. When run, the action logs the request and calls setPosition
 * with it. The request built by moveToPresetResponse has this shape.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller.BigfootControllerRepositoryImpl.BigfootWithTimeoutRequestWithValue

internal val MoveToSafeCall: BigfootControllerRepositoryImpl.(coreRfRequest: CoreRFRequest<*>) -> () -> Unit = { coreRfRequest ->
        {
            try {
                logger.debug("$deviceId executing request:$coreRfRequest", false, "BigfootControllerRepository")
                ((coreRfRequest
                        as BigfootWithTimeoutRequestWithValue<Boolean, Int>)).let {
                    bigfoot.setPosition(it)
                }
            } catch (err: Throwable) {
                // Any throwable, a wrong request class included, is reported through the request
                // instead of leaving the action.
                coreRfRequest.error(err)
            }
        }
    }
