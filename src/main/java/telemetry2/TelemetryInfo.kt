/*
 * A Room entity holding one telemetry event per row. Each row records the event's time, message,
 * type and session, together with app, device, library, timezone and user context. The mutable
 * sync fields and uuid track upload bookkeeping and can be updated in place.
 */
package telemetry2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.jalsalix.adapt.adk.model.EventType

@Entity(tableName = "nike_telemetry")
data class TelemetryInfo (
    @PrimaryKey(autoGenerate = true)
    var id: Long,

    val timestamp:      Long,
    val message:        String,
    @ColumnInfo(name = "event_type") val eventType:      EventType,
    @ColumnInfo(name = "session_id") val sessionId:      String,
    @ColumnInfo(name = "app_id") val appId:          String,
    @ColumnInfo(name = "app_version") val appVersion:     String,
    @ColumnInfo(name = "device_model") val deviceModel:    String,
    @ColumnInfo(name = "os_version") val osVersion:      String,
    @ColumnInfo(name = "library_id") val libraryId:      String,
    @ColumnInfo(name = "library_version") val libraryVersion: String,
    val timezone:       String,
    @ColumnInfo(name = "user_id") val userID:         String?,
    val attributes:     Map<String, Any>,
    @ColumnInfo(name = "sync_in_progress") var syncInProgress: Boolean,
    @ColumnInfo(name = "prompted_sync") var promptedSync:   Boolean,
    @ColumnInfo(name = "attempt_to_sync_count") var attemptsToSync: Int,
    @ColumnInfo(name = "telemetry_uuid") var uuid: String
)
