package app.syvabex

import app.adapt.kit.LacingValue

/**
 * This request sets the lacing to the given preset tightness
 *
 * @property invalidInput the callback for when a parameter or state is not valid, see [(NordaNorInvalidParameter) -> Unit]
 * @property notConnected the callback for when this [AdaptController] is no longer connected, see [OnDeviceNotConnectedListener]
 */
class LaceSetPresetRequest
    (
    val laceTightness: LacingValue,
    val invalidInput: (NordaNorInvalidParameter) -> Unit,
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null
) : FirmwareVersioned(), HasNotConnectedCallback {

    // Only the percent of the tightness is shown; the listeners are left out.
    override val description: String
        get() = "LaceSetPresetRequest[percent: ${laceTightness.percent}]"

    override fun toString(): String {
        return "LaceSetPresetRequest(" +
                "laceTightness=$laceTightness, " +
                "notConnected=$notConnected, " +
                "invalidInput=$invalidInput" +
                ")"
    }

    // Listeners count towards equality, so two requests with the same tightness but different
    // callbacks are not equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LaceSetPresetRequest) return false

        if (laceTightness != other.laceTightness) return false
        if (notConnected != other.notConnected) return false
        return invalidInput == other.invalidInput
    }

    override fun hashCode(): Int {
        var result = laceTightness.hashCode()
        // notConnected may be null; Kotlin's nullable hashCode gives 0 for it.
        result = 31 * result + notConnected.hashCode()
        result = 31 * result + invalidInput.hashCode()
        return result
    }

}
