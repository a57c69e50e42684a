/*
 * Pairs a relative percent of maxTightness with an absolute percent of the full range. Each
 * secondary constructor takes one of the two and derives the other through the companion helpers.
 */
package app.adapt.kit

import android.os.Parcelable
import app.nordanor.util.roundFloat
import kotlinx.parcelize.Parcelize
import telemetry.TelemetryInfo

@Parcelize
data class LacingPosition(val relative: LacingValue.Relative, val absolute: LacingValue.Absolute, val maxTightness: Int) : Parcelable, TelemetryInfo {

    constructor(relative: LacingValue.Relative,
                maxTightnessProvider: Int) : this(relative, LacingValue.Absolute(absolutePercentOf(relative, maxTightnessProvider)), maxTightnessProvider)

    constructor(absolute: LacingValue.Absolute,
                maxTightnessProvider: Int) : this(LacingValue.Relative(relativePercentOf(absolute, maxTightnessProvider)), absolute, maxTightnessProvider)

    override val message: String
        get() = "lacePosition: [relative: ${relative.percent}, absolute: ${absolute.percent}, maxTightness: ${maxTightness}]"

    override val attributes: Map<String, Any>
        get() = emptyMap()

    companion object {

        // Absolute 40 with maxTightness 80 gives 40 / 80 * 100 = 50; a maxTightness of 0 divides
        // by 1 instead.
        private fun relativePercentOf(absolute: LacingValue.Absolute, maxTightness: Int): Int {
            val percent = if (maxTightness == 0) (absolute.percent.toFloat() / 1 * 100).roundFloat() else (absolute.percent.toFloat() / maxTightness * 100).roundFloat()
            // Results below 1 become 0; a result that maps back above absolute 100 is capped, e.g.
            // at 125 for maxTightness 80.
            return if (percent < 1) 0 else if (percent / 100f * maxTightness.toFloat() > 100f) (100f / maxTightness.toFloat() * 100f).roundFloat()
            else percent
        }

        private fun absolutePercentOf(relative: LacingValue.Relative, maxTightness: Int): Int {
            // Relative 50 with maxTightness 80 gives 40; a maxTightness of zero or less gives 0,
            // and the result is then clamped to 0..100.
            val percent = if (maxTightness > 0) (relative.percent / 100f * maxTightness).roundFloat() else 0
            return if (percent > 100) 100 else if (percent < 0) 0 else percent
        }
    }
}
