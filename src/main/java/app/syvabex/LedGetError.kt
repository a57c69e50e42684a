/*
 * Parcelable error for an LED get request; typeName and toString use the spelling LEDGetError
 * rather than the class name.
 */
package app.syvabex

import kotlinx.parcelize.Parcelize

@Parcelize
data class LedGetError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) :
    RequestError(id, adaptIdentifier, error) {

    override val typeName: String
        get() = "LEDGetError"

    override fun toString(): String = "LEDGetError(id=$id, adaptIdentifier=$adaptIdentifier, error=$error)"
}
