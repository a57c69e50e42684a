package app.syvabex

/**
 * Declares a minimum firmware of 2.3.0. Both callbacks are optional and default to null.
 */
@MinimumFirmware(minimumFirmwareVersion = "2.3.0")
data class SessionsGetRequest(
    override val notConnected: ((NordaNorEvent) -> Unit)? = null,
    override val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)? = null
) : IndicatorColorCoroutine(), HasNotConnectedCallback, StopListenerProvider
