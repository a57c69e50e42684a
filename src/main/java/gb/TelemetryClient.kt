package gb

/**
 * The name the application sets the telemetry client up under.
 */
typealias TelemetryClient = telemetry.core.Telemetry
