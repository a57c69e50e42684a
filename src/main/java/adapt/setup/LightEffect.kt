/*
 * Models the selectable light effects as singleton objects, each with a numeric id and a display
 * label, and maps a stored id back to its effect.
 */
package adapt.setup

import com.jalsalix.adapt.R
import resources.StringResources

sealed class LightEffect {
    abstract fun id(): Int
    abstract fun label(): String

    /**
     * NoEffect's label is a fixed literal, unlike the others, which come from string resources.
     */
    object NoEffect : LightEffect() {
        override fun id(): Int {
            return 0
        }

        override fun label(): String = "None"
    }

    object PulsingEffect : LightEffect() {
        /**
         * The label is read once, when the object is first initialized, and reused after that.
         */
        private val label = StringResources.getString(R.string.adapt_lights_effect_pulsing)
        override fun id(): Int = 1

        override fun label(): String = label

    }

    object StrobeEffect : LightEffect() {
        private val label = StringResources.getString(R.string.adapt_lights_effect_strobe)
        override fun id(): Int = 2

        override fun label(): String = label
    }

    object GradientEffect : LightEffect() {
        private val label = StringResources.getString(R.string.adapt_lights_effect_gradient)
        override fun id(): Int = 3

        override fun label(): String = label
    }

    companion object {
        /**
         * NoEffect comes last in values, but fromId searches by id, so the order does not affect
         * the lookup.
         */
        val values = StringResources.lazy { arrayOf(PulsingEffect, StrobeEffect, GradientEffect, NoEffect) }

        fun fromId(id: Int): LightEffect {
            // Ids 0 to 3 each match one effect; any other id, e.g. 7, falls back to NoEffect.
            return values.value.firstOrNull { it.id() == id } ?: NoEffect
        }
    }
}
