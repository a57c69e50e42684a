/*
 * Wraps an unexpected throwable as a request error with readable details.
 */
package app.syvabex

import kotlinx.parcelize.Parcelize

@Parcelize
data class UnexpectedNordaNorError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) : RequestError(id, adaptIdentifier, error) {
    /**
     * Uses error.toString() when the message is null; the text labels id as deviceId.
     */
    @Suppress("PropertyWrapping")
    override val details: String
        get() = "An Unexpected error for deviceId: $id. " +
            "Wrapped error: [${error.message ?: error.toString()}]"

    override val typeName: String
        get() = "UnexpectedNordaNorError"
}
