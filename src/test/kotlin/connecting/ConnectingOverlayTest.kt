/*
 * Hosts a small ErrorDisplayFragment inside a Robolectric FragmentActivity and drives it through
 * the app's EventBus. A connection result posted on the bus reaches the screen's subscriber, and
 * its error display then decides whether a ConnectingFragment sits among the screen's child
 * fragments. Each post is followed by idling the main looper, because the resulting fragment work
 * runs there, and only then is the child list checked.
 */
package connecting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.adapt.request.ErrorDisplayFragment
import app.eventbus.EventBusWrapper
import core.AppContext
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.Disconnected
import com.jalsalix.adapt.adk.Shoe
import events.EventUuid
import java.util.UUID
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The connecting overlay of a screen: a shoe that drops shows it over the screen's container, and
 * it goes once both shoes are connected and authenticated again.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectingOverlayTest {
    /**
     * The screen's only error display is a ConnectingFragmentHandler bound to containerId, and
     * onCreateView gives its root view that same id, so the handler's overlay has a container to
     * go into.
     */
    class Screen : ErrorDisplayFragment() {
        override val screenName = "Screen"
        private val containerId = View.generateViewId()
        override val errorDisplays by lazy { listOf(ConnectingFragmentHandler(containerId, this)) }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = containerId }

        @Subscribe
        override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
            super.onAdaptDeviceConnectionActionResult(result)
        }

        /**
         * The overlay counts as shown while any child fragment is a ConnectingFragment.
         */
        fun overlayShown() = childFragmentManager.fragments.any { it is ConnectingFragment }
    }

    @Before fun appContext() {
        // Assigns the application only while applicationLazy is still uninitialized, so a later
        // test in the same process does not assign it again.
        if (!AppContext.applicationLazy.isInitialized()) AppContext.internalApplication = RuntimeEnvironment.getApplication()
    }

    @Test fun aDroppedShoeShowsTheOverlayUntilBothAreConnected() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val screen = Screen()
        // commitNow attaches the screen synchronously, so its view and container exist before the
        // first event is posted.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val id = EventUuid("ConnectingOverlayTest", UUID.randomUUID())

        EventBusWrapper.instance.postActionResult(Disconnected(id, Shoe.LEFT))
        ShadowLooper.idleMainLooper()
        assertTrue(screen.overlayShown())

        EventBusWrapper.instance.postActionResult(ConnectedAndAuthenticatedToPair(id, Shoe.BOTH))
        ShadowLooper.idleMainLooper()
        assertFalse(screen.overlayShown())
    }
}
