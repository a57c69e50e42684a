package telemetry

/**
 * Convenience class for error telemetry, captured in a [TelemetryType] usable with
 * [TelemetryReporter.report]
 */
class ErrorTelemetry(telemetryInfo: TelemetryInfo) : TelemetryType(
    3,
    telemetryInfo.message,
    telemetryInfo.attributes
)
