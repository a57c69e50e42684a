package telemetry

import app.logging.Logger3 as logger
import com.jalsalix.adapt.adk.model.EventType
import telemetry.core.Telemetry
import telemetry.core.TelemetryRecord

/**
 * A utility class for collecting and reporting various telemetry data.
 */
object TelemetryLogger : TelemetryReporter {

    /**
     * Filled only by report while telemetryEnabled is false.
     */
    val pendingTelemetry = mutableListOf<TelemetryType>()

    // Guards the pending list and the switch from buffering to recording.
    private val lock = Object()
    /**
     * Checked under lock in report, so each event is either buffered or recorded, never both.
     */
    internal var telemetryEnabled = false
    internal var nuid = "NUID_NOT_PRESENT"

    /**
     * Logs each of the given types and records it, or keeps it pending while telemetry is disabled.
     * @param types events to report telemetry
     */
    override fun report(vararg types: TelemetryType) {
        synchronized(lock) {
            // Events are logged in both branches; only buffering versus recording differs.
            if (!telemetryEnabled) {
                types.forEach {
                    logTelemetry(it)
                    pendingTelemetry.add(it)
                }
            } else {
                types.forEach {
                    logTelemetry(it)
                    Telemetry.record(TelemetryRecord(it.message, it.type, it.attributes))
                }
            }
        }
    }

    /**
     * Sets NUID value; a null or blank value resets it to "NUID_NOT_PRESENT"
     * @param nuid the NUID to use
     */
    fun setNuid(nuid: String?) {
        // Whitespace-only values such as "  " also reset, and Telemetry and this object always get
        // the same value.
        if (nuid == null || nuid.isBlank()) {
            Telemetry.nuid = "NUID_NOT_PRESENT"
            this.nuid = "NUID_NOT_PRESENT"
        } else {
            Telemetry.nuid = nuid
            this.nuid = nuid
        }
    }

    /**
     * Logs the level name and message, then "attributes: {...}" only when the map is non-empty. An
     * empty map leaves a trailing space.
     */
    fun logTelemetry(telemetryType: TelemetryType) {
        logger.log(
            "telemetry",
            "${EventType.values()[telemetryType.type].name} ${telemetryType.message} ${if (telemetryType.attributes.isNotEmpty()) {
                "attributes: ${telemetryType.attributes}"
            } else {
                ""
            }}"
        )
    }
}
