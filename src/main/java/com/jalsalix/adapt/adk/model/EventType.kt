package com.jalsalix.adapt.adk.model

/**
 * Kind of a stored telemetry record; the ordinal is the level code that TelemetryType carries (2 warning, 3 error).
 */
enum class EventType {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
}
