package telemetry

/**
 * An interface for reporting various telemetry data
 */
interface TelemetryReporter {
    /**
     * Reports a [TelemetryType] event.
     * @param types events to report telemetry
     */
    fun report(vararg types: TelemetryType)
}
