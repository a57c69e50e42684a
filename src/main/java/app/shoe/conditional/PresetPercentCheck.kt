/*
 * Fails when an absolute preset percent is outside 1 to 100 inclusive, unlike the lacing check,
 * which accepts 0.
 */
package app.shoe.conditional

import nordanor.controller.NordaNorIdentifierShoe
import app.adapt.kit.LacingValue
import app.syvabex.NordaNorInvalidParameter

class PresetPercentCheck(
    override val shoe: NordaNorIdentifierShoe,
    absolute: LacingValue.Absolute,
    override val onError: (NordaNorInvalidParameter) -> Unit,
) : BaseConditionalCheck<NordaNorInvalidParameter>() {

    override val checkName = "PresetPercentInBoundsConditionalCheck"
    override val error =
        NordaNorInvalidParameter(
            shoe.identifier,
            buildString {
                append("For shoe ")
                append(shoe.shoe)
                append(" The Set Preset command attempted to set an absolute percent of ")
                append(absolute.percent)
                append(". This is not within the bounds of 1-100")
            }
        )

    /**
     * Computed once at construction. 0 fails here, as do 101 and negatives, while 1 and 100 pass.
     */
    override val isViolated: Boolean = absolute.percent !in 1..100
}
