package telemetry

/**
 * Severity of a telemetry event, with the level number that the callers also write as plain numbers.
 */
enum class Level(val value: Int) {
    INFO(3),
    WARN(4),
    ERROR(5),
}
