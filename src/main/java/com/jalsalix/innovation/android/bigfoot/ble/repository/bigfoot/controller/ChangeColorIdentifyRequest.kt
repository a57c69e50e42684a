/*
 * Second step of an LED color change: after the color has been set, this request carries the
 * identify call, and its outcome becomes the ChangeColorControllerResult that listeners receive.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.ChangeColorControllerResult

internal class ChangeColorIdentifyRequest(
    val changeColorRequest: ChangeColorRequest
) : BigfootRequest<Boolean> {
    override fun error(throwable: Throwable) {
        // Same split as ChangeColorRequest: only when errorTracker returns false is the failure
        // published as a result.
        if (!changeColorRequest.repository.errorTracker(throwable)) notTimeoutError(throwable)
    }

    fun notTimeoutError(throwable: Throwable) {
        changeColorRequest.repository.errorTracker(throwable)
        changeColorRequest.repository.bigfootResultListeners.produceAResult(
            ChangeColorControllerResult(changeColorRequest.repository.deviceId, false, throwable)
        )
    }

    /**
     * r is the identify outcome, not the color-set outcome; the logged red, green and blue come
     * from the wrapped request.
     */
    override fun response(r: Boolean) {
        logger.debug("Send color req with r: ${changeColorRequest.red} g: ${changeColorRequest.green} b: ${changeColorRequest.blue}")
        changeColorRequest.repository.bigfootResultListeners.produceAResult(
            ChangeColorControllerResult(changeColorRequest.repository.deviceId, r)
        )
    }
}
