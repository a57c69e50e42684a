/*
 * Converts request results and errors for lacing, LED, battery and connection operations to and
 * from Android Intent extras, using a JSON string as the payload. writeResult and writeError first
 * fill the shared extras and the "device_id" and "identifier" keys, then call the subclass hook so
 * it can add its own keys. On the read side, the caller extracts the id and identifier and passes
 * them in; each codec's readResult or readError then rebuilds the typed object and returns null
 * when a key it needs is missing or unrecognised. The lacing-percent readers also look up the
 * device in NordaNor.sessionList, so they only succeed while a matching session is present in that
 * shared list.
 */
package wellelor

import android.content.Intent
import app.adapt.kit.NordaNorDevice
import device.AdaptKitDeviceBrightnessLevel
import app.adapt.kit.NordaNorDeviceColor
import app.adapt.kit.LacingPosition
import app.adapt.kit.LacingValue
import app.adapt.kit.PairedDevices
import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNor
import app.syvabex.NordaNorResult
import app.syvabex.BatteryGetError
import app.syvabex.BatteryGetResult
import app.syvabex.BatteryNotificationError
import app.syvabex.BatteryNotificationResult
import app.syvabex.ConnectionState
import app.syvabex.ConnectionUpdateResult
import app.syvabex.LEDGetResult
import app.syvabex.LEDSetError
import app.syvabex.LEDSetResult
import app.syvabex.LaceGetPercentError
import app.syvabex.LaceGetPercentResult
import app.syvabex.LacePercentNotificationError
import app.syvabex.LacePercentNotificationResult
import app.syvabex.LaceToPercentError
import app.syvabex.LaceToPercentResult
import app.syvabex.LedGetError
import app.syvabex.RequestError
import adapt.kit.model.NordaNorBattery
import java.util.UUID
import org.json.JSONObject

/**
 * Each concrete codec is a singleton object bound to one result/error type pair and one typeCode.
 * The write and read halves of a codec must agree on key names, or a round trip yields null.
 */
abstract class ResponseCodec<Result : NordaNorResult, Error : RequestError> {

    /**
     * Called by writeResult after "device_id" and "identifier" are set; JSONObject.put replaces
     * existing keys, so a subclass reusing either name would overwrite the shared value.
     */
    abstract fun writeResultFields(json: JSONObject, result: Result)
    abstract fun writeErrorFields(json: JSONObject, error: Error)

    fun writeResult(intent: Intent, result: Result) {
        // Only the result path stores the response key; writeError does not touch this extra.
        intent.putExtra("extra_remote_response_key", typeCode.toString())
        intent.putExtra(
            "extra_response_type",
            "result",
        )
        // The JSON is stored as a string extra, so a reader must parse it back with
        // JSONObject(String) before calling the read methods.
        val json = JSONObject()
        json.put("device_id", result.deviceId)
        // The identifier is written as the UUID's string form, which parseIdentifier turns back
        // into an AdaptIdentifier.
        json.put("identifier", result.adaptIdentifier.uuid.toString())
        writeResultFields(json, result)
        intent.putExtra("extra_json_object", json.toString())
    }

    fun writeError(intent: Intent, error: Error) {
        intent.putExtra(
            "extra_response_type",
            "error",
        )
        val json = JSONObject()
        // Errors take their device id from error.id, whereas results use result.deviceId.
        json.put("device_id", error.id)
        json.put("identifier", error.adaptIdentifier.uuid.toString())
        writeErrorFields(json, error)
        intent.putExtra("extra_json_object", json.toString())
    }

    /**
     * Writes under "error_message", the key parseException reads; PercentMessageCodec writes
     * "message" instead and so bypasses this helper.
     */
    fun JSONObject.putErrorMessage(message: String) {
        put("error_message", message)
    }

    /**
     * Int.MIN_VALUE acts as a "missing" sentinel: {"percent": 40} gives 40, {} gives null, and a
     * stored Int.MIN_VALUE also comes back as null. Because optInt coerces values, a numeric
     * string such as "40" also yields 40.
     */
    fun JSONObject.optInteger(key: String): Int? {
        val value = optInt(key, Int.MIN_VALUE)
        return if (value == Int.MIN_VALUE) null else value
    }

    /**
     * Passing null as the fallback lets an absent key surface as null instead of a default string.
     */
    fun JSONObject.optNullableString(key: String): String? =
        optString(key, null)

    /**
     * Gives null when the key is absent or the text is not a valid UUID; runCatching absorbs the
     * parse exception, so bad input never throws here.
     */
    fun parseIdentifier(json: JSONObject): AdaptIdentifier? =
        json.optNullableString("identifier")?.let {
            runCatching { AdaptIdentifier(UUID.fromString(it)) }.getOrNull()
        }

    /**
     * With no "error_message" key this returns null, which makes every readError built on it
     * return null as well.
     */
    fun parseException(json: JSONObject): java.lang.Exception? =
        json.optNullableString("error_message")?.let(::Exception)

    /**
     * Returns the left or right device whose deviceId equals key, from the first session in
     * NordaNor.sessionList that has one. The left side is checked first. Returns null when no
     * session matches.
     */
    fun findTypeByKey(key: String): NordaNorDevice? {
        // Sessions are scanned in list order, and the loop stops at the first one where either
        // side has the key.
        var pairedDevices: PairedDevices? = null
        for (value in NordaNor.sessionList) {
            if (value.leftDevice.deviceId == key || value.rightDevice.deviceId == key) {
                pairedDevices = value
                break
            }
        }
        var device: NordaNorDevice? = null
        if (pairedDevices != null) {
            // The matched session is known to contain the key, so the right device is returned
            // only when the left one does not match; if both sides share the key, the left device
            // wins.
            device = if (pairedDevices.leftDevice.deviceId == key) {
                pairedDevices.leftDevice
            } else {
                pairedDevices.rightDevice
            }
        }
        return device
    }

    /**
     * id and adaptIdentifier come from the caller instead of the JSON. A null return means the
     * payload lacked or garbled a field this codec needs.
     */
    abstract fun readResult(json: JSONObject, id: String, adaptIdentifier: AdaptIdentifier): Result?
    abstract fun readError(json: JSONObject, id: String, adaptIdentifier: AdaptIdentifier): Error?
    abstract val typeCode: Int

    /**
     * TYPE_CODE=1: result LaceToPercentResult(id, adaptIdentifier),
     * error LaceToPercentError(id, adaptIdentifier, Exception(errorMessage)).
     */
    object NoPayloadCodec : ResponseCodec<LaceToPercentResult, LaceToPercentError>() {
        /**
         * Written by writeResult as the response key string "1".
         */
        const val TYPE_CODE = 1

        override val typeCode: Int get() = TYPE_CODE

        /**
         * A successful lace-to-percent result carries nothing beyond the shared keys, so
         * readResult at the next override can build it without reading the JSON.
         */
        override fun writeResultFields(json: JSONObject, result: LaceToPercentResult) {}

        override fun writeErrorFields(json: JSONObject, error: LaceToPercentError) {
            json.putErrorMessage(error.message)
        }

        override fun readResult(
            json: JSONObject,
            id: String,
            adaptIdentifier: AdaptIdentifier,
        ): LaceToPercentResult {
            return LaceToPercentResult(id, adaptIdentifier)
        }

        override fun readError(
            json: JSONObject,
            id: String,
            adaptIdentifier: AdaptIdentifier,
        ): LaceToPercentError? {
            // Returns null unless "error_message" is present.
            return parseException(json)?.let {
                LaceToPercentError(id, adaptIdentifier, it)
            }
        }
    }

    /**
     * TYPE_CODE=2: result LaceGetPercentResult(id, adaptIdentifier, LacingPosition),
     * error LaceGetPercentError(id, adaptIdentifier, Exception(errorMessage)).
     */
    object PercentCodec : ResponseCodec<LaceGetPercentResult, LaceGetPercentError>() {
        const val TYPE_CODE = 2

        override val typeCode: Int get() = TYPE_CODE

        override fun writeResultFields(json: JSONObject, result: LaceGetPercentResult) {
            // Only the absolute percent is sent; maxTightness is not serialised and is rebuilt
            // from the local device on read.
            json.put("percent", result.lacingPosition.absolute.percent)
        }

        override fun writeErrorFields(json: JSONObject, error: LaceGetPercentError) {
            json.putErrorMessage(error.message)
        }

        override fun readResult(
            json: JSONObject,
            id: String,
            adaptIdentifier: AdaptIdentifier,
        ): LaceGetPercentResult? {
            // For example, {"percent": 60} with an id matching a session's left device gives
            // LacingPosition(Absolute(60), that device's maxTightness). If no session holds the
            // id, the result is null even though the percent was present.
            return json.optInteger("percent")?.let { percent ->
                val device = findTypeByKey(id)
                if (device != null) {
                    LaceGetPercentResult(
                        id,
                        adaptIdentifier,
                        LacingPosition(LacingValue.Absolute(percent), device.maxTightness),
                    )
                } else {
                    null
                }
            }
        }

        override fun readError(
            json: JSONObject,
            id: String,
            adaptIdentifier: AdaptIdentifier,
        ): LaceGetPercentError? {
            return parseException(json)?.let {
                LaceGetPercentError(id, adaptIdentifier, it)
            }
        }
    }

    /**
     * TYPE_CODE=3: result LEDSetResult(id, adaptIdentifier, NordaNorDeviceColor),
     * error LEDSetError(id, adaptIdentifier, Exception(errorMessage)).
     */
    object LightColorCodec : ResponseCodec<LEDSetResult, LEDSetError>() {
        const val TYPE_CODE = 3

        override val typeCode: Int get() = TYPE_CODE

        override fun writeResultFields(json: JSONObject, result: LEDSetResult) {
            json.put("red", result.color.red)
            json.put("green", result.color.green)
            json.put("blue", result.color.blue)
            // Brightness is sent as the number brightnessOf() produces for the level, not as the
            // enum name.
            json.put("brightness", result.color.intensity.brightnessOf())
        }

        override fun writeErrorFields(json: JSONObject, error: LEDSetError) {
            json.putErrorMessage(error.message)
        }

        override fun readResult(
            json: JSONObject,
            id: String,
            adaptIdentifier: AdaptIdentifier,
        ): LEDSetResult? {
            val red = json.optInteger("red")
            val green = json.optInteger("green")
            val blue = json.optInteger("blue")
            val brightness = json.optInteger("brightness")

            // All four keys must be present; any one missing returns null, and the colour channels
            // are not range-checked here.
            return if (red != null && green != null && blue != null && brightness != null) {
                // The level is recovered by finding the entry whose brightnessOf() equals the
                // stored number. A number that no entry produces falls back to FIVE instead of
                // failing the read.
                val color = NordaNorDeviceColor(
                    red = red,
                    green = green,
                    blue = blue,
                    intensity = AdaptKitDeviceBrightnessLevel.entries.find { it.brightnessOf() == brightness }
                        ?: AdaptKitDeviceBrightnessLevel.FIVE,
                )
                LEDSetResult(id, adaptIdentifier, color)
            } else {
                null
            }
        }

        override fun readError(
            json: JSONObject,
            id: String,
            adaptIdentifier: AdaptIdentifier,
        ): LEDSetError? {
            return parseException(json)?.let {
                LEDSetError(id, adaptIdentifier, it)
            }
        }
    }

    /**
     * TYPE_CODE=4: result LEDGetResult(id, adaptIdentifier, NordaNorDeviceColor),
     * error LedGetError(id, adaptIdentifier, Exception(errorMessage)).
     */
    object ColorBrightnessCodec : ResponseCodec<LEDGetResult, LedGetError>() {
        const val TYPE_CODE = 4

        override val typeCode: Int get() = TYPE_CODE

        /**
         * Same key layout as LightColorCodec, so a JSON written by either codec parses with the
         * other's readResult.
         */
        override fun writeResultFields(json: JSONObject, result: LEDGetResult) {
            json.put("red", result.color.red)
            json.put("green", result.color.green)
            json.put("blue", result.color.blue)
            json.put("brightness", result.color.intensity.brightnessOf())
        }

        override fun writeErrorFields(json: JSONObject, error: LedGetError) {
            json.putErrorMessage(error.message)
        }

        override fun readResult(
            json: JSONObject,
            id: String,
            adaptIdentifier: AdaptIdentifier,
        ): LEDGetResult? {
            val red = json.optInteger("red")
            val green = json.optInteger("green")
            val blue = json.optInteger("blue")
            val brightness = json.optInteger("brightness")

            // Needs all four keys, like LightColorCodec. Unmatched brightness numbers fall back to
            // FIVE in the same way.
            return if (red != null && green != null && blue != null && brightness != null) {
                val color = NordaNorDeviceColor(
                    red = red,
                    green = green,
                    blue = blue,
                    intensity = AdaptKitDeviceBrightnessLevel.entries.find { it.brightnessOf() == brightness }
                        ?: AdaptKitDeviceBrightnessLevel.FIVE,
                )
                LEDGetResult(id, adaptIdentifier, color)
            } else {
                null
            }
        }

        override fun readError(
            json: JSONObject,
            id: String,
            adaptIdentifier: AdaptIdentifier,
        ): LedGetError? {
            return parseException(json)?.let {
                LedGetError(id, adaptIdentifier, it)
            }
        }
    }

    /**
     * TYPE_CODE=5: result LacePercentNotificationResult(id, LacingPosition),
     * error LacePercentNotificationError(id, adaptIdentifier, Exception(message)); the error text
     * is carried under "message" rather than "error_message".
     */
    object PercentMessageCodec : ResponseCodec<LacePercentNotificationResult, LacePercentNotificationError>() {
        const val TYPE_CODE = 5

        override val typeCode: Int get() = TYPE_CODE

        override fun writeResultFields(json: JSONObject, result: LacePercentNotificationResult) {
            // Like PercentCodec, only the absolute percent goes out; the reader needs the device
            // in a session to restore maxTightness.
            json.put("percent", result.lacingPosition.absolute.percent)
        }

        override fun writeErrorFields(json: JSONObject, error: LacePercentNotificationError) {
            json.put("message", error.message)
        }

        override fun readResult(
            json: JSONObject,
            id: String,
            adaptIdentifier: AdaptIdentifier,
        ): LacePercentNotificationResult? {
            // Uses the same Int.MIN_VALUE sentinel as optInteger, so a stored Int.MIN_VALUE is
            // treated as absent.
            val percent = json.optInt("percent", Int.MIN_VALUE)
            return if (percent != Int.MIN_VALUE) {
                val device = findTypeByKey(id)
                if (device != null) {
                    // The notification result is built without the adaptIdentifier argument, even
                    // though one is passed in.
                    LacePercentNotificationResult(
                        id,
                        LacingPosition(LacingValue.Absolute(percent), device.maxTightness),
                    )
                } else {
                    null
                }
            } else {
                null
            }
        }

        override fun readError(
            json: JSONObject,
            id: String,
            adaptIdentifier: AdaptIdentifier,
        ): LacePercentNotificationError? {
            val message = json.optString("message")
            return if (message != null) {
                LacePercentNotificationError(id, adaptIdentifier, Exception(message))
            } else {
                null
            }
        }
    }

    /**
     * TYPE_CODE=6: result ConnectionUpdateResult(id, ConnectionState); no error is ever parsed.
     */
    object ConnectionStateCodec : ResponseCodec<ConnectionUpdateResult, RequestError>() {
        const val TYPE_CODE = 6

        override val typeCode: Int get() = TYPE_CODE

        override fun writeResultFields(json: JSONObject, result: ConnectionUpdateResult) {
            // The state is carried by its label, and readResult matches it back exactly.
            json.put("connection_state", result.connection.label)
        }

        override fun writeErrorFields(json: JSONObject, error: RequestError) {
            // Connection updates carry no error fields.
        }

        override fun readResult(
            json: JSONObject,
            id: String,
            adaptIdentifier: AdaptIdentifier,
        ): ConnectionUpdateResult? {
            val label = json.optNullableString("connection_state")
            return if (label != null) {
                // A label that matches no ConnectionState entry, such as one differing only in
                // case, gives null.
                val state = ConnectionState.values().find { it.label == label }
                if (state != null) {
                    ConnectionUpdateResult(id, state)
                } else {
                    null
                }
            } else {
                null
            }
        }

        override fun readError(
            json: JSONObject,
            id: String,
            adaptIdentifier: AdaptIdentifier,
        ): RequestError? = null
    }

    /**
     * TYPE_CODE=7: result BatteryNotificationResult(id, NordaNorBattery),
     * error BatteryNotificationError(id, adaptIdentifier, Exception(errorMessage)).
     */
    object PercentStateCodec : ResponseCodec<BatteryNotificationResult, BatteryNotificationError>() {
        const val TYPE_CODE = 7

        override val typeCode: Int get() = TYPE_CODE

        override fun writeResultFields(json: JSONObject, result: BatteryNotificationResult) {
            // Percent and the state's title are written side by side; readResult needs both to
            // rebuild the battery.
            json.put("percent", result.battery.percent)
            json.put("state", result.battery.state.title)
        }

        override fun writeErrorFields(json: JSONObject, error: BatteryNotificationError) {
            json.putErrorMessage(error.message)
        }

        override fun readResult(
            json: JSONObject,
            id: String,
            adaptIdentifier: AdaptIdentifier,
        ): BatteryNotificationResult? {
            // For example, {"percent": 80, "state": <a BatteryState2 title>} gives
            // NordaNorBattery(80, that state). A missing percent or an unknown title gives null.
            val percent = json.optInt("percent", Int.MIN_VALUE)
            val stateLabel = json.optNullableString("state")
            // A missing state key short-circuits to null here before any enum search.
            val batteryState = stateLabel?.let { label ->
                NordaNorBattery.BatteryState2.values().find { it.title == label }
            }

            return if (percent != Int.MIN_VALUE && batteryState != null) {
                BatteryNotificationResult(
                    id,
                    NordaNorBattery(percent, batteryState),
                )
            } else {
                null
            }
        }

        override fun readError(
            json: JSONObject,
            id: String,
            adaptIdentifier: AdaptIdentifier,
        ): BatteryNotificationError? {
            return parseException(json)?.let {
                BatteryNotificationError(id, adaptIdentifier, it)
            }
        }
    }

    /**
     * TYPE_CODE=8: result BatteryGetResult(id, adaptIdentifier, NordaNorBattery),
     * error BatteryGetError(id, adaptIdentifier, Exception(errorMessage)).
     * If either percent or state is missing or unknown, no result is produced.
     */
    object StatePercentCodec : ResponseCodec<BatteryGetResult, BatteryGetError>() {
        const val TYPE_CODE = 8

        override val typeCode: Int get() = TYPE_CODE

        override fun writeResultFields(json: JSONObject, result: BatteryGetResult) {
            json.put("percent", result.battery.percent)
            json.put("state", result.battery.state.title)
        }

        override fun writeErrorFields(json: JSONObject, error: BatteryGetError) {
            json.putErrorMessage(error.message)
        }

        override fun readResult(
            json: JSONObject,
            id: String,
            adaptIdentifier: AdaptIdentifier,
        ): BatteryGetResult? {
            // Uses optInteger, so missing or sentinel percent reads as null.
            val percent = json.optInteger("percent")
            val stateLabel = json.optNullableString("state")
            // Unlike PercentStateCodec, the search runs even when stateLabel is null, comparing
            // each title against null.
            val batteryState = NordaNorBattery.BatteryState2.values().find { it.title == stateLabel }

                // Both parts are required, so a battery with a known percent but an unrecognised
                // state is dropped entirely.
                return if (percent != null && batteryState != null) {
                    BatteryGetResult(
                        id,
                        adaptIdentifier,
                        NordaNorBattery(percent, batteryState),
                    )
                } else {
                    null
                }
        }

        override fun readError(
            json: JSONObject,
            id: String,
            adaptIdentifier: AdaptIdentifier,
        ): BatteryGetError? {
            // Returns null unless "error_message" is present.
            return parseException(json)?.let {
                BatteryGetError(id, adaptIdentifier, it)
            }
        }
    }

}
