/*
 * Describes why a device could not be detected: an optional mode plus zero or more per-side values
 * that were required but missing.
 */
package app.adapt.kit

class DeviceDetectionFailure(
    val mode: NordaNorDeviceMode?,
    vararg val reasonForNotDetected: Reason
) {
    enum class Reason {
        LACE_PERCENT_LEFT_REQUIRED,
        LACE_PERCENT_RIGHT_REQUIRED,
        COLOR_LEFT_REQUIRED,
        COLOR_RIGHT_REQUIRED,
    }
}
