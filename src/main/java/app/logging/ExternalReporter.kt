/*
 * Sink for log lines with optional extras, error and timing text.
 */
package app.logging

interface ExternalReporter {
  fun log(level: LogLevel, tag: String, message: String, extras: Map<String, Any>? = null, throwable: Throwable? = null, timing: String? = null)
}
