/*
 * Turns stored telemetry records into the JSON array text sent to the collector, one object per
 * record.
 */
package telemetry.json

import org.json.JSONArray
import org.json.JSONObject
import telemetry2.TelemetryInfo

/**
 * The collector's event list: one object a record, its fields beside its attributes.
 */
fun List<TelemetryInfo>.toJson(): String = JSONArray(map { info ->
    JSONObject(info.attributes).apply {
        // These puts run after the attributes are copied in, so an attribute with the same key,
        // such as message or level, is overwritten by the record's own field.
        put("eventType", "Telemetry")
        put("level", info.eventType.name)
        put("timestamp", info.timestamp)
        put("message", info.message)
        put("sessionId", info.sessionId)
        put("appId", info.appId)
        put("appVersion", info.appVersion)
        put("deviceModel", info.deviceModel)
        put("osVersion", info.osVersion)
        put("libraryId", info.libraryId)
        put("libraryVersion", info.libraryVersion)
        put("timezone", info.timezone)
        put("userId", info.userID)
        put("uuid", info.uuid)
    }
}).toString()
