/*
 * Encodes the requests and results of six lacing, battery and LED bridge operations as JSON
 * strings in Intent and Bundle extras, with one singleton codec per operation. A caller writes a
 * request with putRequest. The receiver reads it back with readRequest, runs the operation and
 * answers with putResult or putError, and the caller then reads the answer with readResult or
 * readError. Each subclass supplies only the JSON mapping in both directions plus toOutgoing,
 * which reduces a device result R to the outgoing value O. The base class writes and reads every
 * extra key.
 */
package wellelor

import android.content.Intent
import android.os.Bundle
import adapt.device.BatteryStatus
import adapt.device.ChargingState
import adapt.device.ShoeLedLight
import nordanor.controller.Side
import app.adapt.kit.PairedDevices
import app.syvabex.NordaNorResult
import app.syvabex.BatteryGetResult
import app.syvabex.LEDGetResult
import app.syvabex.LEDSetResult
import app.syvabex.LaceGetPercentResult
import app.syvabex.LaceToPercentResult
import app.syvabex.LedBlinkResult
import app.bigfoot.BigfootColor
import com.jalsalix.corerf.bigfoot.request.model.BigfootBrightness as Brightness
import org.json.JSONObject

/**
 * Codecs that carry bridge requests and results as JSON strings in Intent and Bundle extras.
 */
abstract class BridgeCodec<I, in R : NordaNorResult, O> {

    /**
     * Each codec has its own typeId from 1 to 6, which putRequest writes as the request's key.
     */
    abstract val typeId: Int

    /**
     * putRequest stores requestToJson's output, and readRequest hands that same string back to
     * parseRequest, so the two must agree on keys; resultToJson and parseResult form the same pair
     * for results.
     */
    abstract fun requestToJson(request: I): JSONObject
    abstract fun parseRequest(raw: String): I?
    abstract fun toOutgoing(result: R): O
    abstract fun resultToJson(response: O): JSONObject
    abstract fun parseResult(json: JSONObject): O?

    /**
     * Writes incoming request extras.
     */
    fun putRequest(intent: Intent, pair: PairedDevices, side: Side, request: I) {
        // The type id is stored as a decimal string extra, so 3 goes out as "3" and not as an int
        // extra.
        intent.putExtra("param_remote_package_key", typeId.toString())
        intent.putExtra("param_request_incoming_key", requestToJson(request).toString())
        intent.putExtra("param_pair_id", pair.pairId)
        // Side.LEFT maps to "l", and every other Side value maps to "r".
        intent.putExtra(
            "param_shoe",
            when (side) {
                Side.LEFT -> "l"
                else -> "r"
            },
        )
    }

    /**
     * Reads and parses an incoming request extra.
     */
    fun readRequest(extras: Bundle): I? {
        // A missing or blank extra returns null before parseRequest runs, so codecs never receive
        // an empty string; for codecs that parse the text, malformed non-blank JSON makes
        // JSONObject throw inside parseRequest.
        val raw = extras.getString("param_request_incoming_key") ?: return null
        if (raw.isBlank()) return null
        return parseRequest(raw)
    }

    /**
     * Writes a successful result value to bridge result extras.
     */
    fun putResult(out: Bundle, result: R) {
        // The device result is first reduced by toOutgoing and then serialized, so only the O
        // value crosses the bridge.
        out.putString(
            "param_result_outgoing_key",
            resultToJson(toOutgoing(result)).toString(),
        )
    }

    /**
     * Reads and parses outgoing result extras.
     */
    fun readResult(extras: Bundle): O? {
        val raw = extras.getString("param_result_outgoing_key") ?: return null
        if (raw.isBlank()) return null
        // This uses the same blank guard as readRequest; non-blank text that is not valid JSON
        // makes the JSONObject constructor throw JSONException.
        return parseResult(JSONObject(raw))
    }

    /**
     * Writes an error message to bridge result extras.
     */
    fun putError(out: Bundle, message: String) {
        // Errors use a key separate from the result key, so readResult and readError each look at
        // only one of them.
        out.putString("extra_error_outgoing_key", message)
    }

    /**
     * Reads an error message from bridge result extras.
     */
    fun readError(from: Bundle): String? =
        from.getString("extra_error_outgoing_key")

    object PercentCodec : BridgeCodec<Int, LaceToPercentResult, Boolean>() {
        override val typeId: Int = 1
        override fun requestToJson(request: Int): JSONObject =
            JSONObject().put("percent", request)

        // A missing or non-numeric "percent" yields 0 rather than null, because optInt without a
        // fallback defaults to 0.
        override fun parseRequest(raw: String): Int? =
            JSONObject(raw).optInt("percent")

        // The result's contents are ignored, and any result encodes as {"success":true}.
        override fun toOutgoing(result: LaceToPercentResult): Boolean = true
        override fun resultToJson(response: Boolean): JSONObject =
            JSONObject().put("success", response)

        // A missing or non-boolean "success" reads as false.
        override fun parseResult(json: JSONObject): Boolean? =
            json.optBoolean("success", false)
    }

    object ProgressCodec : BridgeCodec<Unit, LaceGetPercentResult, Int>() {
        override val typeId: Int = 2
        override fun requestToJson(request: Unit): JSONObject = JSONObject()
        override fun parseRequest(raw: String): Unit = Unit

        /**
         * Only the absolute lacing percent is kept, so a position at 40 percent goes out as
         * {"percent":40}.
         */
        override fun toOutgoing(result: LaceGetPercentResult): Int = result.lacingPosition.absolute.percent
        override fun resultToJson(response: Int): JSONObject =
            JSONObject().put("percent", response)

        /**
         * Int.MIN_VALUE is a sentinel for a missing or non-numeric key, and either case gives
         * null; {"percent":40} gives 40.
         */
        override fun parseResult(json: JSONObject): Int? =
            json.optInt("percent", Int.MIN_VALUE).takeIf { it != Int.MIN_VALUE }
    }

    object BrightColorCodec : BridgeCodec<BigfootColor, LEDSetResult, Boolean>() {
        override val typeId: Int = 3
        /**
         * Brightness is sent as its enum ordinal, so 255, 0, 0 at the brightness with ordinal 2
         * becomes {"red":255,"green":0,"blue":0,"brightness":2}.
         */
        override fun requestToJson(request: BigfootColor): JSONObject =
            JSONObject()
                .put("red", request.red)
                .put("green", request.green)
                .put("blue", request.blue)
                .put("brightness", request.brightness.ordinal)

        override fun parseRequest(raw: String): BigfootColor? {
            val json = JSONObject(raw)
            val red = json.optInt("red", Int.MIN_VALUE)
            val green = json.optInt("green", Int.MIN_VALUE)
            val blue = json.optInt("blue", Int.MIN_VALUE)
            val densityRaw = json.optInt("brightness", Int.MIN_VALUE)
            // Any missing channel or brightness rejects the whole color, so
            // {"red":255,"green":0,"brightness":2} parses to null.
            if (
                red == Int.MIN_VALUE ||
                green == Int.MIN_VALUE ||
                blue == Int.MIN_VALUE ||
                densityRaw == Int.MIN_VALUE
            ) return null
            return BigfootColor(
                red,
                green,
                blue,
                // An unknown brightness index falls back to the last level.
                Brightness.entries.firstOrNull { it.ordinal == densityRaw } ?: Brightness.entries.last()
            )
        }

        /**
         * As in PercentCodec, any set result encodes as true.
         */
        override fun toOutgoing(result: LEDSetResult): Boolean = true
        override fun resultToJson(response: Boolean): JSONObject =
            JSONObject().put("success", response)

        override fun parseResult(json: JSONObject): Boolean =
            json.optBoolean("success", false)
    }

    object PercentStateCodec : BridgeCodec<Unit, BatteryGetResult, BatteryStatus>() {
        override val typeId: Int = 5
        override fun requestToJson(request: Unit): JSONObject = JSONObject()
        override fun parseRequest(raw: String): Unit = Unit

        /**
         * The charging state is found by matching the enum name against the battery state's title;
         * first throws NoSuchElementException when no name matches.
         */
        override fun toOutgoing(result: BatteryGetResult): BatteryStatus =
            BatteryStatus(
                percent = result.battery.percent,
                state = ChargingState.values().first {
                    it.name == result.battery.state.title
                },
            )

        override fun resultToJson(response: BatteryStatus): JSONObject =
            JSONObject()
                .put("percent", response.percent)
                .put("state", response.state.name)

        override fun parseResult(json: JSONObject): BatteryStatus? {
            // optString with a null fallback returns null for a missing "state", and null then
            // matches no ChargingState.
            val stateName: String? = json.optString("state", null)
            val mapped = ChargingState.values().firstOrNull { it.name == stateName }
            val percent = json.optInt("percent", Int.MIN_VALUE)
            // Both fields are required, so a known state with no percent, or a percent with an
            // unrecognized state name, yields null.
            return if (mapped != null && percent != Int.MIN_VALUE) BatteryStatus(percent = percent, state = mapped) else null
        }
    }

    object SuccessCodec : BridgeCodec<Unit, LedBlinkResult, Boolean>() {
        override val typeId: Int = 6
        override fun requestToJson(request: Unit): JSONObject = JSONObject()
        override fun parseRequest(raw: String): Unit = Unit
        /**
         * A blink sends no request data and no result data: the request is {}, and any result
         * encodes as true.
         */
        override fun toOutgoing(result: LedBlinkResult): Boolean = true
        override fun resultToJson(response: Boolean): JSONObject =
            JSONObject().put("success", response)

        override fun parseResult(json: JSONObject): Boolean =
            json.optBoolean("success", false)
    }

    object ColorCodec : BridgeCodec<Unit, LEDGetResult, ShoeLedLight>() {
        override val typeId: Int = 4
        override fun requestToJson(request: Unit): JSONObject = JSONObject()
        override fun parseRequest(raw: String): Unit = Unit
        /**
         * The color's intensity is sent as its enum ordinal rather than its name.
         */
        override fun toOutgoing(result: LEDGetResult): ShoeLedLight = result.color.let {
            ShoeLedLight(it.red, it.green, it.blue, it.intensity.ordinal)
        }

        override fun resultToJson(response: ShoeLedLight): JSONObject =
            JSONObject().apply {
                put("red", response.r)
                put("green", response.g)
                put("blue", response.b)
                put("brightness", response.brightness)
            }

        /**
         * This mirrors BrightColorCodec.parseRequest, except that brightness stays a raw int, so
         * any index is passed through unchanged with no fallback to a known level.
         */
        override fun parseResult(json: JSONObject): ShoeLedLight? {
            val red = json.optInt("red", Int.MIN_VALUE)
            val green = json.optInt("green", Int.MIN_VALUE)
            val blue = json.optInt("blue", Int.MIN_VALUE)
            val brightness = json.optInt("brightness", Int.MIN_VALUE)
            if (red == Int.MIN_VALUE || green == Int.MIN_VALUE || blue == Int.MIN_VALUE || brightness == Int.MIN_VALUE) return null
            return ShoeLedLight(red, green, blue, brightness)
        }
    }
}
