package telemetry

/**
 * Information necessary to create a specific telemetry type
 */
interface TelemetryInfo {
    /**
     * The message associated with the error
     */
    val message: String

    /**
     * Any associated attributes associated with the error
     */
    val attributes: Map<String, Any>
}
