/*
 * A Parcelize result that hands id and identifier to NordaNorResult and reports a fixed
 * resultName.
 */
package app.syvabex

import kotlinx.parcelize.Parcelize

@Parcelize
data class LaceTightenResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier
) : NordaNorResult(id, adaptIdentifier) {
    override val resultName: String
        get() = "LaceTightenResult"
}
