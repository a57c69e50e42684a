/*
 * Adds error-display handling to BusAwareActivity. AnalyticsReporter.showErrors receives
 * errorDisplays on each start, and each one is reset in an onStop that subclasses cannot override.
 */
package app.adapt.request

import connecting.ConnectionStateHandler
import reporting.AnalyticsReporter

abstract class ErrorDisplayComposeFragment : BusAwareActivity() {
    open val errorDisplays: List<ConnectionStateHandler> = ArrayList()

    override fun onStart() {
        super.onStart()
        AnalyticsReporter.showErrors(errorDisplays)
    }

    final override fun onStop() {
        errorDisplays.forEach {
            it.reset()
        }
        super.onStop()
    }
}
