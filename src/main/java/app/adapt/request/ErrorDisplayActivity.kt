package app.adapt.request

import androidx.lifecycle.Lifecycle
import app.adapt.state.ShoeConnectionState
import app.adapt.state.ShoeDeviceState
import app.navigation.AdaptRequirementsDestination
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import connecting.ConnectionStateHandler
import events.EventUuid
import reporting.AnalyticsReporter

/**
 * Base screen that reports errorDisplays when started and resets each handler when stopped. It
 * takes the results carrying [eventResponder] from the event bus while it is in front; the jobs
 * of [activityScope] end when it stops.
 */
abstract class ErrorDisplayActivity : ErrorDisplayHost() {
    open val errorDisplays: List<ConnectionStateHandler> = ArrayList()

    /** The id that this screen's requests and the results it takes carry (the host's [logger]). */
    val eventUuid: EventUuid get() = logger
    val eventResponder: EventUuid get() = logger

    val activityScope = MainCoroutineScope().also { lifecycle.addObserver(it) }

    protected val stateHolder = ShoeConnectionState()
    val eventHolder = ShoeDeviceState()
    /**
     * Navigates only when at least STARTED, so callbacks that arrive after the screen stops do
     * nothing.
     */
    val permissionCallback: (Array<String>) -> Unit = { permissions: Array<String> ->
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            AdaptRequirementsDestination.navigate(this)
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsReporter.showErrors(errorDisplays)
    }

    override fun onStop() {
        // Handlers are reset before super.onStop() runs.
        errorDisplays.forEach { it.reset() }
        super.onStop()
    }

    open fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        AnalyticsReporter.handleConnectionResult(errorDisplays, result)
    }
}
