package app.syvabex

import kotlinx.parcelize.Parcelize

/**
 * Error reported for a battery notification.
 * @param adaptIdentifier identifies the Adapt Kit device
 * @param error the wrapped error
 */
@Parcelize
data class BatteryNotificationError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable,
) : RequestError(id, adaptIdentifier, error) {
    /**
     * Fixed label, the same for every instance whichever error is wrapped.
     */
    override val typeName: String
        get() = "BatteryNotificationError"
}
