package app.syvabex

/**
 * Internal. Takes separate, required not-connected callbacks for the left and right sides.
 */
internal data class FitCalibrateStartRequest(
    val leftNotConnected: (NordaNorEvent) -> Unit,
    val rightNotConnected: (NordaNorEvent) -> Unit
) : IndicatorColorCoroutine() {
    override fun requestName(): String = "FitCalibrateStartRequest"
}
