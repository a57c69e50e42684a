/*
 * Describes one LED color change for the device and drives its two steps: the color is sent as
 * value, and a successful response triggers an identify call whose ChangeColorIdentifyRequest
 * publishes the final result.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.corerf.bigfoot.request.model.BigfootBrightness
import com.jalsalix.corerf.bigfoot.request.BigfootRequestWithValue
import com.jalsalix.corerf.bigfoot.request.model.BigfootColor
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.ChangeColorControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceLEDIntensity

internal class ChangeColorRequest(
    val repository: BigfootControllerRepositoryImpl,
    val red: Int,
    val green: Int,
    val blue: Int,
    val intensity : BigfootDeviceLEDIntensity
) : BigfootRequestWithValue<Boolean, BigfootColor> {

    // The repository's timeout split, taken from outside it: timeouts become connection states.
    override fun error(throwable: Throwable) {
        if (!repository.errorTracker(throwable)) notTimeoutError(throwable)
    }

    /**
     * Rebuilt on each read from the three channel values and the brightness looked up by
     * intensity.meter.
     */
    override val value: BigfootColor
        get() = BigfootColor(red, green, blue, BigfootBrightness.valueOf(intensity.meter))

    /**
     * Publishes a failed ChangeColorControllerResult for this device that carries the throwable.
     */
    fun notTimeoutError(throwable: Throwable) {
        repository.errorTracker(throwable)
        repository.bigfootResultListeners.produceAResult(
            ChangeColorControllerResult(repository.deviceId, false, throwable)
        )
    }

    /**
     * The Boolean from the color set is not published; listeners hear about the change only after
     * identify finishes.
     */
    override fun response(r: Boolean) {
        repository.bigfoot.identify(ChangeColorIdentifyRequest(this))
    }
}
