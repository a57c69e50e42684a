/*
 * Forwards messages to a settable telemetry sink and drops them while sink is null; warn adds a
 * "warn: " prefix.
 */
package logging

import telemetry.TelemetrySink

class Logger2 {

    companion object {
        @JvmField
        var sink: TelemetrySink? = null
        @JvmStatic
        fun warn(s: String) = log("warn: "+s)
        fun log(message: String) {
            sink?.log(message, null)
        }
    }
}
