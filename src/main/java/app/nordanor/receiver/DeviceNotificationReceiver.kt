package app.nordanor.receiver

import com.jalsalix.adapt.analytics.AnalyticsEnumMapper
import wellelor.ResponseCodec
import wellelor.ResponseCodecMapping
import app.syvabex.NordaNorResult
import app.syvabex.RequestError
import enums.EnumUnboxing
import org.json.JSONObject

/**
 * Acts only on notifications for receiverDeviceId. The listener gets (result, null), (null, error)
 * or (null, null).
 */
class DeviceNotificationReceiver(
    private val receiverDeviceId: String,
    private val listener: (NordaNorResult?, RequestError?) -> Unit
) : NordaNorReceiver() {

    override fun getAction(): String {
        return "com.jalsalix.android.nordanor.ACTION_ADAPT_KIT_DEVICE_NOTIFICATION"
    }

    override fun handle() {
        intent.extras?.let { extras ->
            if (receiverDeviceId == deviceId) {
                val responseKey = extras.getString("extra_remote_response_key")
                // Stays 0 when the response key is missing or unknown. That gives no codec, and
                // the listener is not called.
                var key = 0
                if (responseKey != null) {
                    for (candidate in AnalyticsEnumMapper.responseKeys()) {
                        if (AnalyticsEnumMapper.responseKeyName(candidate) == responseKey) {
                            key = candidate
                            break
                        }
                    }
                }
                // Values outside 1..8 throw. The throw escapes handle() and is swallowed by
                // runCatching in onReceive.
                val codec: ResponseCodec? = when (if (key == 0) -1 else ResponseCodecMapping.cases[EnumUnboxing.ordinal(key)]) {
                    -1 -> null
                    1 -> ResponseCodec.LaceToPercent
                    2 -> ResponseCodec.LedSet
                    3 -> ResponseCodec.LedBlink
                    4 -> ResponseCodec.LaceGetPercent
                    5 -> ResponseCodec.BatteryGet
                    6 -> ResponseCodec.LedGet
                    7 -> ResponseCodec.DeviceStatus
                    8 -> ResponseCodec.DeviceEvent
                    else -> throw NoWhenBranchMatchedException()
                }

                var errorResult: RequestError? = null
                codec?.let {
                    var result: NordaNorResult? = null
                    if (extras.getString("extra_response_type") == "result") {
                        extras.getString("extra_json_object")?.let {
                            val json = JSONObject(it)
                            val opString = codec.optNullableString(json, "device_id")
                            val opIdentifier = codec.parseIdentifier(json)
                            // Both the device id and the identifier must parse. Otherwise the
                            // result stays null and the listener still fires.
                            val op = if (opString != null && opIdentifier != null) {
                                codec.readResult(json, opString, opIdentifier)
                            } else {
                                null
                            }
                            result = op
                        }

                    }
                    // A type other than "result" or "error" leaves both values null.
                    if (extras.getString("extra_response_type") == "error") {
                        extras.getString("extra_json_object")?.let {
                            val json = JSONObject(it)
                            val opString = codec.optNullableString(json, "device_id")
                            val opIdentifier = codec.parseIdentifier(json)
                            val op = if (opString != null && opIdentifier != null) {
                                codec.readError(json, opString, opIdentifier)
                            } else {
                                null
                            }
                            errorResult = op
                        }

                    }
                    // Runs for every resolved codec, even when nothing was parsed.
                    listener(result, errorResult)
                }
            }
        }
    }
}
