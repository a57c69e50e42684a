package app.syvabex

import kotlinx.parcelize.Parcelize

/**
 * The shoe blinked its LEDs as asked.
 */
@Parcelize
data class LedBlinkResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier
) : NordaNorResult(id, adaptIdentifier) {
    override val resultName: String
        get() = "LedBlinkResult"
}
