package telemetry

/**
 * Convenience class for warning telemetry, captured in a [TelemetryType] usable with [TelemetryReporter.report]
 */
class WarningTelemetry(telemetryInfo: TelemetryInfo) : TelemetryType(
    2,
    telemetryInfo.message,
    telemetryInfo.attributes
)
