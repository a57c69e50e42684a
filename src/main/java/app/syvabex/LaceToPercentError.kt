/*
 * Parcelable error for a lace-to-percent request, holding id, adapt identifier and cause; typeName
 * is the class name.
 */
package app.syvabex

import kotlinx.parcelize.Parcelize

@Parcelize
data class LaceToPercentError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) :
    RequestError(id, adaptIdentifier, error) {

    override val typeName: String
        get() = LaceToPercentError::class.java.simpleName
}
