package telemetry

import telemetry.core.Telemetry
import telemetry.core.TelemetryRecord

/**
 * Where the sign-in and credential code sends its telemetry events; callers name the one call
 * send, record, log or report.
 */
interface TelemetrySink {
    fun send(event: TelemetryEvent)

    fun record(event: TelemetryEvent) = send(event)

    fun log(event: TelemetryEvent) = send(event)

    fun report(event: TelemetryEvent) = send(event)

    /** A plain message, at info level. */
    fun log(message: String, attributes: Map<String, Any>?) =
        send(TelemetryEvent(3, "Log", message, attributes ?: emptyMap<String, Any>()))

    /**
     * Stores each event in the app's telemetry (Telemetry.record), which sends it on to the
     * collector: severity 3 to 5 become the levels INFO, WARNING and ERROR, and the name and tags
     * travel as attributes.
     */
    object Recorder : TelemetrySink {
        override fun send(event: TelemetryEvent) {
            val attributes = event.attributes.entries.associate { it.key.toString() to it.value } +
                mapOf("name" to event.name, "tags" to event.customAttributes.joinToString(","))
            Telemetry.record(TelemetryRecord(event.message, (event.severity - 2).coerceIn(0, 3), attributes))
        }
    }
}
