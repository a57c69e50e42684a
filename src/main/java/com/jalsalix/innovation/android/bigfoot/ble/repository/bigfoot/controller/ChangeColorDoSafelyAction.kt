/*
 * Starts an LED color change when invoked by casting the logged request to ChangeColorRequest and
 * passing it to setLEDColor; that request then supplies the color value and chains its own
 * follow-up step.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger

internal class ChangeColorDoSafelyAction(
    private val logOwner: BigfootControllerRepositoryImpl,
    private val coreRfRequest: CoreRFRequest<*>,
    private val repository: BigfootControllerRepositoryImpl
) : () -> Unit {

    override fun invoke() {
        try {
            logger.debug("${logOwner.deviceId} executing request:$coreRfRequest", false, "BigfootControllerRepository")
            (coreRfRequest as ChangeColorRequest).let {
                repository.bigfoot.setLEDColor(it)
            }
        } catch (t: Throwable) {
            // A request that is not a ChangeColorRequest arrives here as a cast failure and is
            // reported through error.
            coreRfRequest.error(t)
        }
    }
}
