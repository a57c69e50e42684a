package app.syvabex

import android.os.Parcelable
import telemetry.TelemetryInfo

abstract class DeviceError(val adaptIdentifier: AdaptIdentifier) : Throwable(), Parcelable, TelemetryInfo {

    /**
     * Telemetry uses only the message, because attributes are always empty.
     */
    override fun getTelemetryMessage(): String {
        return message
    }

    /**
     * Final and always null, so subclasses never report a wrapped cause.
     */
    final override val cause: Throwable?
        get() = null

    abstract override val message: String

    final override fun getAttributes(): Map<String, Any> {
        return emptyMap()
    }
}
