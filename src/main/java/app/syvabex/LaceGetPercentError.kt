/*
 * Parcelable error for a failed lace percentage read; the id, adapt identifier and cause are all
 * forwarded to RequestError.
 */
package app.syvabex

import kotlinx.parcelize.Parcelize

@Parcelize
data class LaceGetPercentError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) : RequestError(id, adaptIdentifier, error) {

    override val typeName: String
        get() = "LaceGetPercentError"
}
