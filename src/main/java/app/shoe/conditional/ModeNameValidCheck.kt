/*
 * Fails when the mode name is empty or contains only whitespace.
 */
package app.shoe.conditional

import nordanor.controller.NordaNorIdentifierShoe
import app.syvabex.NordaNorInvalidParameter

class ModeNameValidCheck(
    override val shoe: NordaNorIdentifierShoe,
    private val modeName: String,
    override val onError: (NordaNorInvalidParameter) -> Unit
) : BaseConditionalCheck<NordaNorInvalidParameter>() {
    override val error: NordaNorInvalidParameter
        get() = NordaNorInvalidParameter(shoe.identifier, "Mode name must not be empty.")

    override val checkName = "ModeNameIsValidConditionalCheck"

    /**
     * isBlank also rejects a name like "   ", which therefore gets the same must-not-be-empty
     * error as "".
     */
    override val isViolated: Boolean
        get() = modeName.isBlank()
}
