package app.syvabex

import app.adapt.kit.NordaNorDeviceColor
import kotlinx.parcelize.Parcelize

/**
 * Result of setting the LED color.
 * @param adaptIdentifier identifies the Adapt Kit device
 * @param color the color that was set
 */
@Parcelize
data class LEDSetResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    val color: NordaNorDeviceColor,
) : NordaNorResult(
    id,
    adaptIdentifier,
) {
    /**
     * The qualifier varies with the color that was set, while description stays one fixed label.
     */
    override val qualifier: String
        get() = color.describe()
    override val resultName: String
        get() = "LEDSetResult"
}
