/*
 * When invoked, logs the request under the device id, casts it to a Boolean request and starts
 * foot presence sensor calibration through the repository's bigfoot.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger

internal class CalibrateFootPresenceSensorDoSafelyAction(
    private val logOwner: BigfootControllerRepositoryImpl,
    private val coreRfRequest: CoreRFRequest<*>,
    private val repository: BigfootControllerRepositoryImpl
) : () -> Unit {

    override fun invoke() {
        try {
            logger.debug("${logOwner.deviceId} executing request:$coreRfRequest", false, "BigfootControllerRepository")
            (coreRfRequest as BigfootRequest<Boolean>).let {
                repository.bigfoot.calibrateFootPresenceSensor(it)
            }
        } catch (t: Throwable) {
            // Throwables from the cast or the call are not rethrown; the request receives them
            // through error.
            coreRfRequest.error(t)
        }
    }
}
