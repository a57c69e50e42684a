/*
 * A Parcelize data class that passes its id, identifier and error straight to RequestError and
 * names itself by a fixed string.
 */
package app.syvabex

import kotlinx.parcelize.Parcelize

@Parcelize
data class AnimationGetError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) : RequestError(id, adaptIdentifier, error) {
    override val typeName: String
        get() = "AnimationGetError"
}
