package adaptive

import adapt.settings.PairStore
import app.adapt.kit.NordaNorDeviceMode
import app.device.firmware.ShoeHelper
import app.device.firmware.ShoeType
import app.nordanor.util.roundFloat
import com.jalsalix.adapt.R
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
                // The sock-like uppers scale by 0.70, other types by 0.80; toInt truncates, so
                // raw 15 gives 10 or 12.
                ShoeType.ADAPT_NSW,
                ShoeType.ADAPT_AUTOMAX
                -> 0.70f

                else
                -> 0.80f
            } * rawValue
        ).toInt()
    }

    /**
     * The presets that the found fit gives: the shoe type's own mode at the computed thresholds
     * (left idle, right active) and its lighter mode at a share of them.
     */
    fun generatePresets(): List<NordaNorDeviceMode> {
        val left = computeThreshold(false)
        val right = computeThreshold(true)
        val (mode, lighterMode, share) = when (preference.getShoeType()) {
            ShoeType.ADAPT_NSW, ShoeType.ADAPT_AUTOMAX ->
                Triple(R.string.adapt_nsw_mode_name_move, R.string.adapt_nsw_mode_name_casual, 0.5f)
            ShoeType.JORDAN, ShoeType.JORDAN_2 ->
                Triple(R.string.adapt_jordan_mode_name_locked_in, R.string.adapt_nsw_mode_name_casual, 0.2f)
            else -> Triple(R.string.adapt_bb_mode_name_game, R.string.adapt_bb_mode_name_rest, 0.2f)
        }
        return listOf(
            ShoeHelper.createShoeConfig(ShoeHelper.getResourceName(mode), left, right, 0),
            ShoeHelper.createShoeConfig(
                ShoeHelper.getResourceName(lighterMode), (left * share).roundFloat(), (right * share).roundFloat(), 1)
        )
    }
}
