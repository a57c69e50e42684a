/*
 * Creates a deferred action that logs a request, casts it to an Int timeout request and asks the
 * device for its preset. When it is paired with a request from moveToPresetRequest, that Int
 * answer goes on to trigger the move.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller.BigfootControllerRepositoryImpl.BigfootWithTimeoutRequest

internal val MoveToPresetSafeCall: BigfootControllerRepositoryImpl.(coreRfRequest: CoreRFRequest<*>) -> () -> Unit = { coreRfRequest ->
    {
        try {
            logger.debug("$deviceId executing request:$coreRfRequest", false, "BigfootControllerRepository")
            (coreRfRequest as BigfootWithTimeoutRequest<Int>).let {
                bigfoot.getPreset(it)
            }
        } catch (err: Throwable) {
            // A cast failure or a device exception is passed to the request's error method and is
            // not rethrown.
            coreRfRequest.error(err)
        }
    }
}
