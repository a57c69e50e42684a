/*
 * Wraps a request in a deferred action that sets the foot presence sensor. The request's Boolean
 * value is the setting sent, and a Boolean answer reports the outcome. When run, the action logs
 * the request before calling the device.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller.BigfootControllerRepositoryImpl.BigfootWithTimeoutRequestWithValue

internal val SetFootPresenceSensorSafeCall: BigfootControllerRepositoryImpl.(coreRfRequest: CoreRFRequest<*>) -> () -> Unit = { coreRfRequest ->
        {
            try {
                logger.debug("$deviceId executing request:$coreRfRequest", false, "BigfootControllerRepository")
                ((coreRfRequest as BigfootWithTimeoutRequestWithValue<Boolean, Boolean>)).let {
                    bigfoot.setFootPresenceSensor(it)
                }
            } catch (err: Throwable) {
                // An incompatible request type fails the cast and, like any other throwable here,
                // is passed to the request's error method.
                coreRfRequest.error(err)
            }
        }
    }
