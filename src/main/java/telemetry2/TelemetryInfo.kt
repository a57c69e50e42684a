package telemetry2

import com.jalsalix.adapt.adk.model.EventType

/**
 * Only id, uuid, the sync flags and attemptsToSync can change, but data class equality and
 * hashCode use every field, so changing one changes equality.
 */
data class TelemetryInfo (
    var id: Long,

    val timestamp:      Long,
    val message:        String,
    val eventType:      EventType,
    val sessionId:      String,
    val appId:          String,
    val appVersion:     String,
    val deviceModel:    String,
    val osVersion:      String,
    val libraryId:      String,
    val libraryVersion: String,
    val timezone:       String,
    val userID:         String?,
    val attributes:     Map<String, Any>,
    var syncInProgress: Boolean,
    var promptedSync:   Boolean,
    var attemptsToSync: Int,
    var uuid: String
)
