package gesture

import telemetry.TelemetryInfo

/**
 * Enum class for the response to a gesture configuration change request
 */
enum class GestureConfigurationResponse(val value: String) : TelemetryInfo {
    /**
     * Unable to configure due to Critical Low Battery
     */
    CRITICAL_BATTERY("CRITICAL_BATTERY"),
    /**
     * The sensor can not be configured because there is an active session
     */
    ACTIVE_SESSION("ACTIVE_SESSION"),
    /**
     * The gesture configuration is set
     */
    CONFIG_SET("CONFIG_SET"),
    /**
     * Something happened that didn't fall into a known response
     */
    UNKNOWN("UNKNOWN");

    /**
     * Wraps the raw value; for example, CONFIG_SET gives "GestureConfigurationResponse
     * [CONFIG_SET]". Attributes are always empty.
     */
    override val message: String
        get() = "GestureConfigurationResponse [${value}]"
    override val attributes: Map<String, Any>
        get() = emptyMap()
}
