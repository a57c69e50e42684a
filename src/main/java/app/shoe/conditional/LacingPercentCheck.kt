/*
 * Fails when an absolute lacing percent is outside 0 to 100 inclusive. The message and the verdict
 * are both fixed at construction from the percent read then.
 */
package app.shoe.conditional

import nordanor.controller.NordaNorIdentifierShoe
import app.adapt.kit.LacingValue
import app.syvabex.NordaNorInvalidParameter

class LacingPercentCheck(
    override val shoe: NordaNorIdentifierShoe,
    absolute: LacingValue.Absolute,
    override val onError: (NordaNorInvalidParameter) -> Unit
) : BaseConditionalCheck<NordaNorInvalidParameter>() {
    override val checkName = "LacingPercentInBoundsConditionalCheck"
    override val error = NordaNorInvalidParameter(
        shoe.identifier,
        "For shoe ${shoe.shoe} The lacing command attempted to execute " +
                "an absolute percent of ${absolute.percent} " +
                "is not within the bounds of " +
                "-1 < percent && percent < 101"
    )

    /**
     * Both ends are inclusive: 0 and 100 pass, while -1 and 101 fail, matching the bounds written
     * in the message.
     */
    override val isViolated: Boolean = absolute.percent !in 0..100
}
