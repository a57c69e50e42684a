package app.adapt.request

import connecting.ConnectionStateHandler
import reporting.AnalyticsReporter

abstract class ErrorDisplayComposeFragment : BusAwareActivity() {
    open val errorDisplays: List<ConnectionStateHandler> = ArrayList()

    override fun R() {
        super.R()
        AnalyticsReporter.showErrors(errorDisplays)
    }

    /**
     * Final, so subclasses cannot skip resetting errorDisplays before super runs.
     */
    final override fun S() {
        errorDisplays.forEach {
            it.reset()
        }
        super.S()
    }
}
