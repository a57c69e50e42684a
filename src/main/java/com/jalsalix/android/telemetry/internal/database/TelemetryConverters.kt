/*
 * Each converter pair is applied once on write and once on read, so each pair must stay the
 * inverse of its partner.
 */
package com.jalsalix.android.telemetry.internal.database

import androidx.room.TypeConverter
import com.jalsalix.adapt.adk.model.EventType
import json.JsonConverter
import org.json.JSONObject

/**
 * Column forms of TelemetryInfo's event type (its ordinal) and attributes (a JSON object text).
 */
internal class TelemetryConverters {
    @TypeConverter
    fun fromEventType(type: EventType): Int = type.ordinal

    /**
     * Out-of-range ordinals throw, and reordering EventType changes the meaning of stored rows.
     */
    @TypeConverter
    fun toEventType(value: Int): EventType = EventType.values()[value]

    @TypeConverter
    fun fromAttributes(attributes: Map<String, Any>): String = JSONObject(attributes).toString()

    /**
     * Null JSON values become JSONObject.NULL, so the map holds no nulls.
     */
    @TypeConverter
    fun toAttributes(value: String): Map<String, Any> =
        JsonConverter().parseMap(value).mapValues { it.value ?: JSONObject.NULL }
}
