package telemetry

/**
 * An implementation of [TelemetryInfo] for cases where a simple message, and nothing else, can be logged
 */
data class MessageTelemetryInfo(override val message: String) : TelemetryInfo {
    /**
     * Always empty, so TelemetryLogger prints no attributes section.
     */
    override val attributes: Map<String, Any>
        get() = emptyMap()
}
