/*
 * Common parent for parcelable device errors that also feed telemetry. The telemetry text is the
 * message, the cause is always null and the attributes are always an empty map.
 */
package app.syvabex

import android.os.Parcelable
import telemetry.TelemetryInfo

abstract class DeviceError(open val adaptIdentifier: AdaptIdentifier) : Throwable(), Parcelable, TelemetryInfo {

    fun getTelemetryMessage(): String {
        return message
    }

    final override val cause: Throwable?
        get() = null

    abstract override val message: String

    final override val attributes: Map<String, Any>
        get() = emptyMap()
}
