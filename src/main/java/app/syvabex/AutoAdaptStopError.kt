/*
 * Hands its throwable to RequestError as the error, and typeName returns a fixed string; Parcelize
 * writes the three constructor values.
 */
package app.syvabex

import kotlinx.parcelize.Parcelize

@Parcelize
data class AutoAdaptStopError(
    val throwable: Throwable,
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier
) : RequestError(id, adaptIdentifier, throwable) {
    override val typeName: String
        get() = "AutoAdaptStopError"
}
