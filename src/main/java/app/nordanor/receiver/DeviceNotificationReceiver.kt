/*
 * Delivers one device notification to a listener that was bound to a single device id when the
 * receiver was built. handle ignores broadcasts for other devices and picks a response codec from
 * the response key. It then decodes the JSON payload as a result or as an error, according to
 * extra_response_type, and passes both values to the listener. At least one of the two is null.
 */
package app.nordanor.receiver

import wellelor.ResponseCodec
import app.syvabex.NordaNorResult
import app.syvabex.RequestError
import org.json.JSONObject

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
                // A missing or unknown response key gives no codec, and the listener is not
                // called.
                val codec: ResponseCodec<*, *>? = when (responseKey?.toIntOrNull()) {
                    ResponseCodec.NoPayloadCodec.TYPE_CODE -> ResponseCodec.NoPayloadCodec
                    ResponseCodec.PercentCodec.TYPE_CODE -> ResponseCodec.PercentCodec
                    ResponseCodec.LightColorCodec.TYPE_CODE -> ResponseCodec.LightColorCodec
                    ResponseCodec.ColorBrightnessCodec.TYPE_CODE -> ResponseCodec.ColorBrightnessCodec
                    ResponseCodec.PercentMessageCodec.TYPE_CODE -> ResponseCodec.PercentMessageCodec
                    ResponseCodec.ConnectionStateCodec.TYPE_CODE -> ResponseCodec.ConnectionStateCodec
                    ResponseCodec.PercentStateCodec.TYPE_CODE -> ResponseCodec.PercentStateCodec
                    ResponseCodec.StatePercentCodec.TYPE_CODE -> ResponseCodec.StatePercentCodec
                    else -> null
                }

                var errorResult: RequestError? = null
                codec?.let {
                    var result: NordaNorResult? = null
                    // The payload is decoded only when the JSON has a device_id string and the
                    // codec finds an identifier; otherwise the value stays null. A malformed JSON
                    // string throws, onReceive's runCatching drops the exception, and the listener
                    // is not called.
                    if (extras.getString("extra_response_type") == "result") {
                        extras.getString("extra_json_object")?.let {
                            val json = JSONObject(it)
                            val opString = with(codec) { json.optNullableString("device_id") }
                            val opIdentifier = codec.parseIdentifier(json)
                            val op = if (opString != null && opIdentifier != null) {
                                codec.readResult(json, opString, opIdentifier)
                            } else {
                                null
                            }
                            result = op
                        }

                    }
                    // The two types are checked separately, so "result" fills only result and
                    // "error" fills only errorResult. Any other type still calls the listener,
                    // with (null, null).
                    if (extras.getString("extra_response_type") == "error") {
                        extras.getString("extra_json_object")?.let {
                            val json = JSONObject(it)
                            val opString = with(codec) { json.optNullableString("device_id") }
                            val opIdentifier = codec.parseIdentifier(json)
                            val op = if (opString != null && opIdentifier != null) {
                                codec.readError(json, opString, opIdentifier)
                            } else {
                                null
                            }
                            errorResult = op
                        }

                    }
                    listener(result, errorResult)
                }
            }
        }
    }
}
