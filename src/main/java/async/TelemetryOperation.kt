package async

/**
 * What a telemetry thread does with the store.
 */
enum class TelemetryOperation {
    INSERT
}
