/*
 * Parcelable error for a failed gesture configuration read that wraps the causing throwable with
 * the request id and adapt identifier.
 */
package app.syvabex

import kotlinx.parcelize.Parcelize

@Parcelize
data class GestureConfigurationGetError(
    val throwable: Throwable,
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier
) : RequestError(id, adaptIdentifier, throwable) {

    override val typeName: String
        get() = "GestureConfigurationGetError"
}
