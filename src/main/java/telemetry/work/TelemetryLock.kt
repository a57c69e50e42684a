/*
 * Provides the single shared monitor object that TelemetryFlushTask synchronizes on.
 */
package telemetry.work

object TelemetryLock {
    val lock = Any()
}
