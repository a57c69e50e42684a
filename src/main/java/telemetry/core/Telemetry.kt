package telemetry.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.jalsalix.adapt.adk.model.EventType
import com.jalsalix.android.telemetry.internal.database.TelemetryDatabase
import telemetry.work.TelemetryFlushTask
import telemetry2.TelemetryInfo
import java.util.Observable
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors

/**
 * A telemetry event as the loggers hand it over: its message, level code and attributes.
 */
data class TelemetryRecord(val message: String, val type: Int, val attributes: Map<String, Any>)

/**
 * The telemetry client: set up once by the application, it stores each recorded event in the telemetry database
 * (TelemetryFlushTask, which schedules TelemetryWorker to send them) and tells its observers when it is ready.
 */
@SuppressLint("StaticFieldLeak")
object Telemetry : Observable() {
    lateinit var context: Context
    internal lateinit var database: TelemetryDatabase
    var initializer: Any? = null
    var databaseName: String = "telemetry"
    var storeName: String = databaseName
    var apiKey: String = ""
    var sessionId: String = ""
    var appId: String = ""
    var appVersion: String = ""
    var sdkName: String = ""
    var sdkVersion: String = ""
    var identifier: String? = null
    var nuid: String = "NUID_NOT_PRESENT"
    @Volatile var isInitialized: Boolean = false
    val isReady: Boolean get() = isInitialized

    /** Events are sent only once the client is set up with its collector key. */
    val telemetryGatekeeper = Gatekeeper { isInitialized && apiKey.isNotBlank() }

    fun interface Gatekeeper {
        fun evaluate(): Boolean
    }

    private val writer = Executors.newSingleThreadExecutor()
    /** Events recorded before the client is set up; stored once it is. */
    private val pending = mutableListOf<TelemetryInfo>()

    /** The unique work name under which the send is queued. */
    fun tag(): String = "$storeName-telemetry-sync"

    override fun notifyObservers() {
        setChanged()
        super.notifyObservers(this)
        val waiting = synchronized(pending) { pending.toList().also { pending.clear() } }
        // held from before the set-up, they are stored with this session's, app's and SDK's ids
        if (waiting.isNotEmpty()) store(waiting.map {
            it.copy(sessionId = sessionId, appId = appId, appVersion = appVersion, libraryId = sdkName, libraryVersion = sdkVersion)
        })
    }

    fun record(record: TelemetryRecord) {
        val info = TelemetryInfo(
            0, System.currentTimeMillis(), record.message, EventType.values()[record.type], sessionId, appId, appVersion,
            Build.MODEL ?: "", Build.VERSION.RELEASE ?: "", sdkName, sdkVersion, TimeZone.getDefault().id, nuid,
            record.attributes, false, false, 0, UUID.randomUUID().toString(),
        )
        synchronized(pending) {
            if (!isInitialized) {
                pending += info
                return
            }
        }
        store(listOf(info))
    }

    private fun store(records: List<TelemetryInfo>) {
        writer.execute { TelemetryFlushTask(context, databaseName, records, tag()).invoke() }
    }
}
