package events

/**
 * A label an event is filed under; values are lowercase (AuthTags).
 */
data class TelemetryTag(val value: String)
