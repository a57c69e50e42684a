/*
 * An error for a device pair that has been deleted; its message names the pair id.
 */
package app.syvabex

import kotlinx.parcelize.Parcelize

@Parcelize
data class NordaNorPairNoLongerExists(
    override val adaptIdentifier: AdaptIdentifier,
    val pairId: String
) : AdaptIdentifiedError(adaptIdentifier) {
    override val message = "The Adapt Kit Pair with $pairId has been deleted." +
        "  Functions can no longer be called on this pair"
}
