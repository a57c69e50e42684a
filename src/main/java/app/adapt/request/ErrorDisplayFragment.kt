/*
 * Extends BusAwareFragment with connection-error handling. Subclasses supply errorDisplays, which
 * AnalyticsReporter.showErrors receives on each start and which are all reset on stop. Connection
 * results go to AnalyticsReporter.handleConnectionResult together with the same list.
 */
package app.adapt.request

import androidx.lifecycle.Lifecycle
import app.adapt.state.ShoeConnectionState
import app.navigation.AdaptRequirementsDestination
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import connecting.ConnectionStateHandler
import reporting.AnalyticsReporter

abstract class ErrorDisplayFragment : BusAwareFragment() {
    protected val stateHolder = ShoeConnectionState()

    open val errorDisplays: List<ConnectionStateHandler> = ArrayList()

    /**
     * Navigates to the requirements screen only while this fragment is at least started and still
     * attached to an activity. The permissions array is ignored.
     */
    val permissionCallback: (Array<String>) -> Unit  = {
        val activity = activity
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && activity != null) {
            AdaptRequirementsDestination.navigate(activity)
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsReporter.showErrors(errorDisplays)
    }

    override fun onStop() {
        errorDisplays.forEach {
            it.reset()
        }
        super.onStop()
    }

    open fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        AnalyticsReporter.handleConnectionResult(errorDisplays, result)
    }
}
