/*
 * Caches readings for each shoe taken from device controller results: a percent value, the
 * battery, whether an animation runs and the LED color last set. handleResult sends each result
 * type to its pair of fields by the result's shoe. BOTH writes both sides, and other shoe values
 * or result types change nothing. The query methods then combine the two sides.
 */
package app.adapt.state

import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetAnimationResult
import com.jalsalix.adapt.adk.GetZendeZoResult
import com.jalsalix.adapt.adk.GetBatteryPercentResult
import com.jalsalix.adapt.adk.SetLedResult
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.model.AdaptDeviceColor
import com.jalsalix.adapt.adk.model.Battery

class ShoeDeviceState {

    /**
     * -1 marks a percent not yet received; the nullable fields use null for the same.
     */
    var leftPercent = -1
    var rightPercent = -1
    var leftBattery: Battery? = null
    var rightBattery: Battery? = null
    var leftAnimationRunning: Boolean? = null
    var rightAnimationRunning: Boolean? = null
    var leftLedColor: AdaptDeviceColor? = null
    var rightLedColor: AdaptDeviceColor? = null

    fun handleResult(result: DeviceControllerResult) {
        when (result) {
            is GetZendeZoResult -> when (result.shoe) {
                Shoe.LEFT -> leftPercent = result.percent
                Shoe.RIGHT -> rightPercent = result.percent
                Shoe.BOTH -> {
                    leftPercent = result.percent
                    rightPercent = result.percent
                }
                else -> {
                }
            }
            is GetBatteryPercentResult -> when (result.shoe) {
                Shoe.LEFT -> leftBattery = result.battery
                Shoe.RIGHT -> rightBattery = result.battery
                Shoe.BOTH -> {
                    leftBattery = result.battery
                    rightBattery = result.battery
                }
                else -> {
                }
            }
            is GetAnimationResult -> when (result.shoe) {
                // The running flag is read from the result's animation when the result arrives, so
                // it reflects that moment only.
                Shoe.LEFT -> leftAnimationRunning = result.animation.isRunning()
                Shoe.RIGHT -> rightAnimationRunning = result.animation.isRunning()
                Shoe.BOTH -> {
                    leftAnimationRunning = result.animation.isRunning()
                    rightAnimationRunning = result.animation.isRunning()
                }
                else -> {
                }
            }
            is SetLedResult -> when (result.shoe) {
                Shoe.LEFT -> leftLedColor = result.shoeLed
                Shoe.RIGHT -> rightLedColor = result.shoeLed
                Shoe.BOTH -> {
                    leftLedColor = result.shoeLed
                    rightLedColor = result.shoeLed
                }
                else -> {
                }
            }
            else -> Unit
        }
    }

    /**
     * Known only once both sides have reported; a result for one shoe alone keeps this false.
     */
    fun isAnimationKnown(): Boolean = leftAnimationRunning != null && rightAnimationRunning != null

    /**
     * Needs a battery from each side, whether from two single-shoe results or one BOTH result.
     */
    fun isBatteryKnown(): Boolean = leftBattery != null && rightBattery != null

    /**
     * True if either side runs; null counts as not running, so with no results yet this returns
     * false.
     */
    fun isAnimationRunning(): Boolean = leftAnimationRunning == true || rightAnimationRunning == true
}
