package telemetry

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.room.MultiInstanceInvalidationService
import androidx.work.Configuration
import androidx.work.WorkManager
import com.jalsalix.android.telemetry.internal.database.TelemetryDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandIns
import telemetry.core.Telemetry
import telemetry.core.TelemetryRecord
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class TelemetryFlushTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        StandIns.start()
        // Room's invalidation service (the database is opened with multi-instance invalidation), bound as Android would
        val invalidation = Robolectric.setupService(MultiInstanceInvalidationService::class.java)
        shadowOf(context as Application).setComponentNameAndServiceForBindService(
            ComponentName(context, MultiInstanceInvalidationService::class.java), invalidation.onBind(Intent()))
        WorkManager.initialize(context, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
            .setTaskExecutor(Executors.newSingleThreadExecutor()).build())
        Telemetry.context = context
        Telemetry.databaseName = "nordanor-nike-telemetry"
        Telemetry.database = TelemetryDatabase.getInstance(context, "nordanor")
        Telemetry.apiKey = "insert-key"
        Telemetry.sessionId = "session-1"
        Telemetry.appId = "com.jalsalix.adapt"
        Telemetry.isInitialized = true
    }

    /** The hundredth stored event queues the worker, which sends the events to the collector and drops them. */
    @Test fun recordedEventsAreFlushedToTheCollector() {
        repeat(100) { Telemetry.record(TelemetryRecord("event $it", 3, mapOf("n" to it))) }
        val deadline = System.currentTimeMillis() + 10_000
        val dao = Telemetry.database.telemetryDao()
        while ((StandIns.telemetryEvents.size < 100 || dao.getInactiveStates().isNotEmpty()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        assertEquals((0 until 100).map { "event $it" }.toSet(), StandIns.telemetryEvents.map { it["message"].asString }.toSet())
        assertEquals("ERROR", StandIns.telemetryEvents.first()["level"].asString)
        assertEquals("session-1", StandIns.telemetryEvents.first()["sessionId"].asString)
        assertTrue(dao.getInactiveStates().isEmpty())
        assertTrue(dao.getStates().isEmpty())
    }
}
