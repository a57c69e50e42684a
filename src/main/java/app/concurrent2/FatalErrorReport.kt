/*
 * Turns a caught throwable into a telemetry message naming the current thread and the error's
 * class and message; it carries no attributes.
 */
package app.concurrent2

import telemetry.TelemetryInfo

class FatalErrorReport(
    val error: Throwable
) : TelemetryInfo {
    override val message: String
        get() {
            // Only the direct cause is added: an error wrapping IOException("x") ends with ",
            // moreInfo: IOException, message: x".
            val moreInfo: String = if (error.cause != null) {
                val cause = error.cause
                val className = cause!!::class.java.simpleName
                ", moreInfo: $className, message: ${cause.message}"
            } else {
                ""
            }
            return "ADK_FATAL_ERROR prevented: ${Thread.currentThread().name}: " +
                "${error::class.java.simpleName}, message: ${error.message}$moreInfo"
        }

    override val attributes: Map<String, Any> get() {
        return emptyMap()
    }
}
