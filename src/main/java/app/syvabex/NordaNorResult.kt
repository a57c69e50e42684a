/*
 * Base for device results that builds a fixed message from the subclass's name, the device id, an
 * optional qualifier and the identifier's description, and always reports empty attributes.
 */
package app.syvabex

import app.nordanor.AdaptDeviceInfo
import telemetry.TelemetryInfo

abstract class NordaNorResult(
    deviceId: String,
    open val adaptIdentifier: AdaptIdentifier
) : AdaptDeviceInfo(deviceId, adaptIdentifier), TelemetryInfo {
    abstract val resultName: String
    open val qualifier: String?
        get() = null
    final override val message: String
        get(
        )= "$resultName for $deviceId ${if(!qualifier.isNullOrEmpty()) "[$qualifier] " else ""}from ${adaptIdentifier.describe()}"
    final override val attributes: Map<String, Any>
        get() = emptyMap()
}
