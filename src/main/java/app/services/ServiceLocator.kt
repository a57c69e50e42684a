package app.services

import telemetry.TelemetryLogger
import telemetry.TelemetryReporter

/**
 * The app-wide services that device code reaches without holding them.
 */
object ServiceLocator {
    fun telemetryReporter(): TelemetryReporter = TelemetryLogger
}
