package com.jalsalix.adapt.analytics

import android.Manifest
import com.segment.analytics.Analytics
import com.segment.analytics.integrations.BasePayload
import com.segment.analytics.integrations.ScreenPayload
import core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Screen tracking: a screen view reaches Segment as a screen call named by the screen's value. The
 * test's client keeps what it is handed and passes nothing on, so nothing leaves the machine.
 */
@RunWith(RobolectricTestRunner::class)
class TrackManagerTest {

    @Test fun aScreenViewIsSentAsAScreenCallWithTheScreensName() {
        val app = RuntimeEnvironment.getApplication()
        // Granted at install on a device; Robolectric grants nothing by itself.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        if (!AppContext.applicationLazy.isInitialized()) AppContext.internalApplication = app
        val handed = LinkedBlockingQueue<BasePayload>()
        // Segment keeps one client per process; an earlier test may have made it from the app's key.
        Analytics::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        Analytics.setSingletonInstance(Analytics.Builder(app, "test-key").tag(UUID.randomUUID().toString())
            .useSourceMiddleware { chain -> handed.add(chain.payload()) }.build())

        TrackManager.init()
        TrackManager.isScreenViewed(TrackManager.Screen.ANIMATEDSPLASH)

        val payload = handed.poll(60, TimeUnit.SECONDS) as ScreenPayload
        assertEquals("Animated Splash", payload.name())
    }
}
