/*
 * Parcelable result reporting that the foot presence sensor was enabled; the id and adapt
 * identifier are passed to NordaNorResult.
 */
package app.syvabex

import kotlinx.parcelize.Parcelize

@Parcelize
data class FootPresenceSensorEnabledResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier
) : NordaNorResult(id, adaptIdentifier) {

    override val resultName: String
        get() = "FootPresenceSensorEnabledResult"
}
