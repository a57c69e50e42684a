/*
 * Carries a lacing percentage to the device and leaves all reporting to the caller's callbacks.
 */
package nordanor.controller2

import app.syvabex.AdaptIdentifier
import app.adapt.kit.LacingValue

/**
 * Sends laceToPercent with the given percentage and forwards the outcome to [onResult] or [onError].
 */
class PercentHandler(val controller: NordaNorDeviceController, override val request: AdaptIdentifier, value: LacingValue.Absolute, val onResult: (Boolean) -> Unit, val onError: (Throwable) -> Unit
) : ValueCommand<Int>(){

    override val commandName = controller.deviceId+"\tlaceToPercent"


    /**
     * The value on the right is the constructor parameter, so the percent is read once at
     * construction; for example, a LacingValue.Absolute of 40 percent gives 40.
     */
    override val value: Int = value.percent
    override val completion = PercentCanceller(controller, this)

    override fun handleResult(resultObject: Any) {
        val success = resultObject as Boolean
        onResult(success)
    }

    override fun handleError(throwable: Throwable) {
       onError(throwable)
    }

}
