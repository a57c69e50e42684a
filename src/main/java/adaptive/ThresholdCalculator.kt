package adaptive

import adapt.settings.PairStore
import app.device.firmware.ShoeType
import com.jalsalix.adapt.adk.IDeviceController

/**
 * Scales the stored active and idle thresholds by a sensitivity factor
 * that depends on the paired shoe type.
 */
class ThresholdCalculator(
    private val deviceController: IDeviceController,
    private val preference: PairStore
) {
    /**
     * Both start at zero, so every computed threshold is zero until they are set.
     */
    var activeThreshold: Int = 0
    var idleThreshold: Int = 0

    /**
     * Returns the active or idle threshold scaled by 70% or 80%, depending on the shoe type.
     */
    fun computeThreshold(active: Boolean): Int {
        val rawValue = if (active) activeThreshold else idleThreshold
        val shoe = preference.getShoeType()
        return (
            when (shoe) {
                // Socks1 and Socks2 scale by 0.70, other types by 0.80; toInt truncates, so raw 15
                // gives 10 or 12.
                ShoeType.Socks2,
                ShoeType.Socks1
                -> 0.70f

                else
                -> 0.80f
            } * rawValue
        ).toInt()
    }
}
