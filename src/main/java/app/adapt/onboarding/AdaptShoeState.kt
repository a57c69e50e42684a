/*
 * Pairs a shoe with an integer state and gives it value semantics: equality needs the same shoe
 * reference and an equal state, the hash mixes both, and toString renders the state through
 * CalibrateCallback.name.
 */
package app.adapt.onboarding

import com.jalsalix.adapt.adk.Shoe
import enums.EnumUnboxing as EnumHashCodes
import app.adapt.kit.EnumHelpers

class AdaptShoeState(shoe: Shoe, state: Int) {
    val shoe: Shoe
    val state: Int

    init {
        EnumHelpers.throwNullParameter(state, "state")
        this.shoe = shoe
        this.state = state
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        } else if (o !is AdaptShoeState) {
            return false
        } else if (shoe !== o.shoe) {
            return false
        } else {
            return state == o.state
        }
    }

    override fun hashCode(): Int {
        var result = shoe.hashCode()
        result = 31 * result + EnumHashCodes.hashCodeOf(state)
        return result
    }

    override fun toString(): String {
        return "AdaptShoeStateADK(shoe=" + shoe + ", state=" + CalibrateCallback.name(
            state
        ) + ")"
    }
}
