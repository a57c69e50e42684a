package telemetry

/**
 * One event of the sign-in and credential code: its severity (3 info, 4 warning, 5 error), name,
 * message, attributes and tags.
 */
data class TelemetryEvent(
    val severity: Int,
    val name: String,
    val message: String,
    val attributes: Map<*, Any> = emptyMap<String, Any>(),
    val customAttributes: List<Any> = emptyList(),
)
