package telemetry

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandIns
import telemetry.core.Telemetry
import telemetry.core.TelemetryRecord

@RunWith(RobolectricTestRunner::class)
class TelemetryFlushTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        StandIns.start()
    }

    /** The Application sets the client up; the hundredth stored event queues the worker, which sends the events to the collector and drops them. */
    @Test fun recordedEventsAreFlushedToTheCollector() {
        repeat(100) { Telemetry.record(TelemetryRecord("event $it", 3, mapOf("n" to it))) }
        val deadline = System.currentTimeMillis() + 60_000
        val dao = Telemetry.database.telemetryDao()
        val events = (0 until 100).map { "event $it" }
        fun sent() = StandIns.telemetryEvents.associateBy { it["message"].asString }
        while ((!sent().keys.containsAll(events) || dao.getInactiveStates().isNotEmpty()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        assertTrue(sent().keys.containsAll(events))   // with the app's own events
        assertEquals("ERROR", sent().getValue("event 0")["level"].asString)
        assertEquals(Telemetry.sessionId, sent().getValue("event 0")["sessionId"].asString)
        // the sign-in component's event, recorded before the client was set up, is sent with the app's and SDK's ids
        assertEquals(Telemetry.appId to Telemetry.sessionId,
            sent().getValue("OIDCAuthManager initialized").let { it["appId"].asString to it["sessionId"].asString })
        assertEquals(Telemetry.sdkName to Telemetry.sdkVersion,
            sent().getValue("OIDCAuthManager initialized").let { it["libraryId"].asString to it["libraryVersion"].asString })
        assertTrue(dao.getInactiveStates().isEmpty())
        assertTrue(dao.getStates().isEmpty())
    }
}
