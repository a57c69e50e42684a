/*
 * Fails when any of the colour's red, green or blue channels lies outside 0 to 255. The error
 * names the first bad channel in the order red, blue, green.
 */
package app.shoe.conditional

import nordanor.controller.NordaNorIdentifierShoe
import app.adapt.kit.NordaNorDeviceColor
import app.syvabex.NordaNorInvalidParameter

class ColorRangeCheck(
    private val color: NordaNorDeviceColor,
    override val shoe: NordaNorIdentifierShoe,
    override val onError: (NordaNorInvalidParameter) -> Unit,
) : BaseConditionalCheck<NordaNorInvalidParameter>() {

    override val checkName = "ColorRangeInBoundsConditionalCheck"
    private val maxValue = 255

    override val error: NordaNorInvalidParameter
        get() {
            // Only meaningful once isViolated is true, because green is the fallback branch with
            // no test of its own. For example, red 10, blue 300 and green 400 reports blue.
            val errorMessage = when {
                color.red.isOutOfRange() ->
                    "Red value of ${color.red} is not within range of [0, $maxValue]"
                color.blue.isOutOfRange() ->
                    "Blue value of ${color.blue} is not within range of [0, $maxValue]"
                else ->
                    "Green value of ${color.green} is not within range of [0, $maxValue]"
            }
            return NordaNorInvalidParameter(shoe.identifier, errorMessage)
        }

    override val isViolated: Boolean
        get() = color.blue.isOutOfRange() || color.red.isOutOfRange() || color.green.isOutOfRange()

    /**
     * Member extension so it can read maxValue. Both ends are inclusive, so 0 and 255 pass while
     * -1 and 256 fail.
     */
    fun Int.isOutOfRange(): Boolean = this < 0 || this > maxValue
}
