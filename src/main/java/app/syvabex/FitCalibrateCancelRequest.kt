package app.syvabex

/**
 * Stateless singleton, so every cancel request is the same instance.
 */
object FitCalibrateCancelRequest : IndicatorColorCoroutine() {
    override fun requestName(): String = "FitCalibrateCancelRequest"
}
