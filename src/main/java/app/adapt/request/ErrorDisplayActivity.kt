package app.adapt.request

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import app.adapt.state.ShoeConnectionState
import app.adapt.state.ShoeDeviceState
import app.eventbus.EventBusWrapper
import app.eventbus.ShoeConnectionListener
import app.navigation.AdaptRequirementsDestination
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import connecting.ConnectionStateHandler
import events.EventUuid
import reporting.AnalyticsReporter
import java.util.UUID

/**
 * Base screen that reports errorDisplays when started and resets each handler when stopped. It
 * takes the results carrying [eventUuid] from the event bus while it is in front; the jobs of
 * [activityScope] end when it stops. [eventResponder] is the same id under the name other callers use.
 */
abstract class ErrorDisplayActivity : AppCompatActivity(), ShoeConnectionListener {
    val eventUuid: EventUuid = EventUuid(javaClass.simpleName, UUID.randomUUID())
    open val errorDisplays: List<ConnectionStateHandler> = ArrayList()

    val eventResponder: EventUuid get() = eventUuid

    val activityScope = MainCoroutineScope().also { lifecycle.addObserver(it) }

    private val stateHolder = ShoeConnectionState()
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

    override fun onResume() {
        super.onResume()
        EventBusWrapper.instance.register(this)
    }

    override fun onPause() {
        EventBusWrapper.instance.unregister(this)
        super.onPause()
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
