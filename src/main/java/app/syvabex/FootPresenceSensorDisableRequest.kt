package app.syvabex

/**
 * notConnected defaults to null, so callers may omit that callback.
 */
internal data class FootPresenceSensorDisableRequest(
    override val notConnected: ((NordaNorEvent) -> Unit)? = null
) : IndicatorColorCoroutine(),
    HasNotConnectedCallback {
    override val resultName: String
        get() = "FootPresenceSensorDisableRequest"
}
