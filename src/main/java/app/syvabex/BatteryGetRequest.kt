package app.syvabex

/**
 * Declares no minimum firmware and needs only an optional notConnected callback.
 */
data class BatteryGetRequest(override val notConnected: ((NordaNorEvent) -> Unit)? = null) :
    IndicatorColorCoroutine(), HasNotConnectedCallback {
    override fun requestName(): String = "BatteryGetRequest"
}
