package app.adapt.request

import android.os.Parcel
import androidx.fragment.app.FragmentActivity
import app.eventbus.EventBusWrapper
import events.EventPayload
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * How a result reaches its screen: the event-bus bases register with EventBusWrapper while the screen
 * is in front and unregister when it pauses, so results posted in between reach its @Subscribe method
 * once each, and none arrive while it is paused.
 */
@RunWith(RobolectricTestRunner::class)
class BusAwareFragmentTest {
    class Result : EventPayload {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit
    }

    class Screen : BusAwareFragment() {
        override val screenName = "Screen"
        var results = 0
        var registrations = 0

        @Subscribe fun onResult(result: Result) { results++ }
        override fun onRegistered() { registrations++ }
    }

    @Test fun aPostedResultReachesTheScreenOnlyWhileItIsResumed() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val screen = Screen()
        controller.get().supportFragmentManager.beginTransaction().add(screen, "screen").commitNow()

        EventBusWrapper.instance.postActionResult(Result())
        assertEquals(1, screen.results)
        assertEquals(1, screen.registrations)

        controller.pause()
        EventBusWrapper.instance.postActionResult(Result())
        assertEquals(1, screen.results)

        controller.resume()
        EventBusWrapper.instance.postActionResult(Result())
        assertEquals(2, screen.results)
        assertEquals(2, screen.registrations)
    }

    /** A screen closed before it ever came to the front leaves the bus too: no later result reaches it. */
    @Test fun aScreenClosedBeforeItWasResumedGetsNoLaterResult() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        val screen = Screen()
        controller.get().supportFragmentManager.beginTransaction().add(screen, "screen").commitNow()
        controller.destroy()

        EventBusWrapper.instance.postActionResult(Result())
        assertEquals(0, screen.results)
    }
}
