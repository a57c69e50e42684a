/*
 * Sealed base carrying a numeric type, message and attributes per report.
 */
package telemetry

sealed class TelemetryType(val type: Int, val message: String, val attributes: Map<String, Any>)
