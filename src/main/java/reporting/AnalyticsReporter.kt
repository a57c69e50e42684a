package reporting

import connecting.ConnectionStateHandler

/**
 * Hands the screens' connection state to their error displays (connecting overlay, connection
 * error dialog).
 */
object AnalyticsReporter {

    /**
     * A started screen shows what its displays hold: after a stop has reset them, both shoes count
     * as not connected until their state arrives again.
     */
    fun showErrors(errorDisplays: List<ConnectionStateHandler>) {
        errorDisplays.forEach { it.showConnecting() }
    }
}
