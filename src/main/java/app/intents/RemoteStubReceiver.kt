/*
 * Implements the device interface for a connection reached through the broadcaster instead of a
 * local Bluetooth link. Six requests are forwarded: connectGatt, readRemoteRssi, onPairingResult,
 * readSession, setSecurityLevel and readBatteryInfo. Each pairs an intent-filling handler
 * (DeviceMatchHandler or MatchingIntentHandler with a BridgeCodec) with a private handler that
 * decodes the reply Bundle. Both go to NordaNorBroadcaster.sendOrderedRequest along with deviceId
 * and receiverActionToken. Most other calls that take a listener fail at once with
 * IllegalStateException(NO_REMOTE). The subscribe calls also return the shared NoOpCallback, and
 * the methods without a listener do nothing.
 */
package app.intents

import android.bluetooth.BluetoothGatt
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.bigfoot.BigfootAnimationFrameData
import app.bigfoot.BigfootColor
import app.ripley.BluetoothAdaptDevice
import firmware3.Cancellable
import animation.UserAnimationSettings
import app.ripley.DeviceType
import nordanor.NordaNorBroadcaster
import wellelor.BridgeCodec
import nordanor.controller.Side
import adapt.device.ActivityType
import adapt.device.BatteryStatus
import adapt.device.BigfootStats
import adapt.device.CustomAnimation
import adapt.device.DeviceStatusReason
import adapt.device.FirmwareSlotImageStats
import adapt.device.GestureConfiguration
import adapt.device.GestureStatistics
import adapt.device.PairingError
import adapt.device.PairingResult
import adapt.device.SemanticVersion
import adapt.device.SessionId
import adapt.device.SessionInfo
import adapt.device.ShoeLedLight
import adapt.device.ToggleState
import adapt.device.UserAnimation
import org.json.JSONObject
import response.CompletableResponse
import response.ResponseListener
import response.ValueCompletion
import response.ValueResponse

/**
 * Device for a remote connection: a few requests are forwarded through the broadcaster,
 * everything else fails with [NO_REMOTE].
 */
class RemoteStubReceiver(
    val context: Context,
    val pairId: String,
    val deviceId: String,
    applicationId: String,
    val receiverActionToken: String
) : BroadcastReceiver(), BluetoothAdaptDevice {

    /**
     * One shared no-op Cancellable is returned by every subscribe method, so cancelling one of
     * those already-failed subscriptions has no effect.
     */
    val stubCallback = NoOpCallback()
    /**
     * Side comes only from the last character of deviceId, ignoring case: "abc-L" or "abc-l" gives
     * LEFT and any other ending gives RIGHT. DeviceMatchHandler writes this side into each
     * outgoing request.
     */
    val side = if (deviceId.endsWith("l", ignoreCase = true)) Side.LEFT else Side.RIGHT
    /**
     * The broadcaster that all six forwarding methods send through.
     */
    val bridge = NordaNorBroadcaster

    /**
     * Incoming broadcasts are not processed here; replies to forwarded requests are decoded by the
     * (Bundle?) handlers handed to sendOrderedRequest.
     */
    override fun onReceive(context: Context, intent: Intent) {
    }

    /**
     * A fixed version, not read from any device.
     */
    override val state: SemanticVersion
        get() = SemanticVersion("1.1.0")

    /**
     * DeviceMatchHandler with SuccessCodec fills the request for this pair's device.
     * JsonBooleanResultHandler turns the reply's "success" JSON field into the listener's Boolean.
     */
    override fun connectGatt(callback: ResponseListener<Boolean>) {
        val responseListener = JsonBooleanResultHandler(callback)
        val match = DeviceMatchHandler(BridgeCodec.SuccessCodec, this)
        bridge.sendOrderedRequest(context, deviceId, receiverActionToken, match, responseListener)
    }

    override fun awaitDisconnect(request: ResponseListener<Boolean>) {
        // Unsupported calls fail synchronously, before the method returns, so a listener is
        // invoked on the caller's thread from inside the request call.
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun writeCharacteristic(request: ValueResponse<PairingError, ByteArray>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun filterServices(request: ValueResponse<DeviceStatusReason, List<GestureConfiguration>>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun readPhy(request: ResponseListener<UserAnimation>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun discoverServices(request: ResponseListener<GestureStatistics>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    /**
     * The handle is dropped; this class keeps no BluetoothGatt.
     */
    override fun setGatt(gatt: BluetoothGatt) {
    }

    override fun unsubscribe(request: ResponseListener<Boolean>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    /**
     * This class holds no mutable connection state, so reset, close and disconnect have nothing to
     * clear.
     */
    override fun reset() {
    }

    override fun upgradeFirmware(request: ResponseListener<Boolean>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun onCommandResult(request: ValueResponse<FirmwareSlotImageStats, Int>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun onTimestamp(request: ValueResponse<Boolean, Long>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun setPreset(callback: ValueResponse<Boolean, Int>) {
        callback.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun flushQueue(request: ResponseListener<Boolean>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun setFlag(request: ValueResponse<Boolean, Boolean>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun sendCommand(call: ValueResponse<String, Int>) {
        call.onFailure(IllegalStateException(NO_REMOTE))
    }

    /**
     * ProgressCodec is used both ways: DeviceMatchHandler writes the request with it, and
     * IntegerResultHandler reads the Int reply with the same codec.
     */
    override fun readRemoteRssi(request: ResponseListener<Int>) {
        val responseListener = IntegerResultHandler(request)
        val match = DeviceMatchHandler(BridgeCodec.ProgressCodec, this)
        bridge.sendOrderedRequest(context, deviceId, receiverActionToken, match, responseListener)
    }

    /**
     * The callback fails before the handle is returned, so the caller sees the failure first and
     * the returned cancel does nothing.
     */
    override fun subscribeData(callback: ValueCompletion<Boolean, ByteArray, Unit>): Cancellable {
        callback.onFailure(IllegalStateException(NO_REMOTE))
        return stubCallback
    }

    override fun readMode(request: ResponseListener<CustomAnimation>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun close() {
    }

    override fun verifyBond(request: ResponseListener<Boolean>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun discoverCharacteristics(request: ResponseListener<List<SessionInfo>>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun readServices(request: ResponseListener<List<GestureConfiguration>>) {
        request.onFailure(IllegalStateException(NO_REMOTE))

    }

    /**
     * Raw writes have no listener to report to, so the bytes are discarded rather than failed.
     */
    override fun write(data: ByteArray) {
    }

    /**
     * The three chunking parameters are ignored; the callback fails immediately.
     */
    override fun subscribeChunked(
        minimumChunksPerMessage: Int,
        expectedTotal: Int,
        lengthIndex: Int,
        callback: CompletableResponse<Boolean, ByteArray?>
    ): Cancellable {
        callback.onFailure(IllegalStateException(NO_REMOTE))
        return stubCallback
    }

    override fun subscribeWithCallback(
        callback: ValueCompletion<Boolean, BigfootAnimationFrameData, Unit>
    ): Cancellable {
        callback.onFailure(IllegalStateException(NO_REMOTE))
        return stubCallback
    }

    override fun disableAutoAdapt(request: ResponseListener<Boolean>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    /**
     * Unlike the DeviceMatchHandler paths, the request itself goes to MatchingIntentHandler along
     * with PercentCodec. JsonOptBooleanErrorHandler reports the reply's "success" flag.
     */
    override fun onPairingResult(request: ValueResponse<Boolean, Int>) {
        val responseListener = JsonOptBooleanErrorHandler(request)
        val match = MatchingIntentHandler(BridgeCodec.PercentCodec, this, request)
        bridge.sendOrderedRequest(context, deviceId, receiverActionToken, match, responseListener)
    }

    override fun confirmPairing(request: ResponseListener<Boolean>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun setListener(request: ValueResponse<Boolean, UserAnimationSettings>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun startCustomAnimation(request: ResponseListener<Boolean>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    /**
     * LED state is requested and decoded with ColorCodec, the latter in LedLightResultHandler.
     */
    override fun readSession(request: ResponseListener<ShoeLedLight>) {
        val responseListener = LedLightResultHandler(request)
        val match = DeviceMatchHandler(BridgeCodec.ColorCodec, this)

        bridge.sendOrderedRequest(
            context,
            deviceId,
            receiverActionToken,
            match,
            responseListener
        )
    }

    override fun readName(request: ResponseListener<String>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun tighten(request: ResponseListener<Boolean>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    /**
     * BrightColorCodec and the request, whose value type is BigfootColor, go to
     * MatchingIntentHandler. The JSON reply is read by JsonBooleanErrorHandler.
     */
    override fun setSecurityLevel(request: ValueResponse<Boolean, BigfootColor>) {
        val responseListener = JsonBooleanErrorHandler(request)
        val match = MatchingIntentHandler(BridgeCodec.BrightColorCodec, this, request)
        bridge.sendOrderedRequest(context, deviceId, receiverActionToken, match, responseListener)
    }

    /**
     * The MTU value is discarded; no link here uses it.
     */
    override fun setMtu(mtu: Int) {
    }

    override fun startUserAnimation(callback: ValueResponse<Boolean, Int>) {
        callback.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun startAuthentication(useVibration: Boolean, callback: ResponseListener<PairingResult>) {

    }

    override fun setStateChangeListener(request: ValueResponse<SessionInfo, SessionId>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun readSerial(request: ResponseListener<String>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    /**
     * Incoming raw values are ignored.
     */
    override fun onReadValue(data: ByteArray) {
    }

    override fun readFirmware(request: ResponseListener<BigfootStats>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun readAuthState(request: ResponseListener<SessionId>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    /**
     * PercentStateCodec serves both the outgoing request and BundleResultHandler's decoding of the
     * BatteryStatus reply.
     */
    override fun readBatteryInfo(request: ResponseListener<BatteryStatus>) {
        val responseListener = BundleResultHandler(request)
        val match = DeviceMatchHandler(BridgeCodec.PercentStateCodec, this)

        bridge.sendOrderedRequest(
            context,
            deviceId,
            receiverActionToken,
            match,
            responseListener
        )
    }

    override fun registerDeviceType(callback: ValueResponse<String, DeviceType>) {
        callback.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun disconnect() {
    }

    override fun readAdaptInfo(request: ResponseListener<ActivityType>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun readProgress(request: ResponseListener<Int>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    override fun readDeviceInfo(request: ResponseListener<ToggleState>) {
        request.onFailure(IllegalStateException(NO_REMOTE))
    }

    private companion object {
        /**
         * Shared message for every IllegalStateException raised by the unsupported operations.
         */
        const val NO_REMOTE = "This functionality is not present for a remote connection.  Connect locally."
    }

    /**
     * A result decoded by PercentStateCodec means success. A missing result means failure, with
     * the codec's error text or a fixed fallback. A null bundle completes nothing, so the listener
     * is never called.
     */
    private class BundleResultHandler(
        private val listener: ResponseListener<BatteryStatus>
    ) : (Bundle?) -> Unit {
        override fun invoke(bundle: Bundle?) {
            if (bundle != null) {
                val codec = BridgeCodec.PercentStateCodec
                val result = codec.readResult(bundle)
                if (result != null) {
                    listener.onSuccess(result)
                } else {
                    listener.onFailure(
                        Exception(codec.readError(bundle) ?: "No error message supplied. Result was not present")
                    )
                }
            }
        }
    }

    /**
     * Reads "param_result_outgoing_key" as a JSON string. An absent or blank value gives failure,
     * using "extra_error_outgoing_key" or the fallback text. Any parsed object yields success: {}
     * gives onSuccess(false), because optBoolean defaults to false. A malformed payload makes the
     * JSONObject constructor throw JSONException out of invoke.
     */
    private class JsonOptBooleanErrorHandler(
        private val listener: ValueResponse<Boolean, Int>
    ) : (Bundle?) -> Unit {
        override fun invoke(bundle: Bundle?) {
            if (bundle != null) {
                val booleanPayload = bundle.getString("param_result_outgoing_key")
                val jsonObject: JSONObject? =
                    if (booleanPayload != null && !booleanPayload.isBlank()) JSONObject(booleanPayload) else null
                val result = jsonObject?.optBoolean("success")
                val errorMessage = bundle.getString("extra_error_outgoing_key")
                if (result != null) {
                    listener.onSuccess(result)
                } else {
                    listener.onFailure(Exception(errorMessage ?: "No message response came"))
                }
            }
        }
    }

    /**
     * Same decoding as JsonOptBooleanErrorHandler, with the false default spelled out.
     * {"success":true} gives onSuccess(true), and {"other":1} gives onSuccess(false).
     */
    private class JsonBooleanErrorHandler(
        private val listener: ValueResponse<Boolean, BigfootColor>
    ) : (Bundle?) -> Unit {
        override fun invoke(bundle: Bundle?) {
            if (bundle != null) {
                val booleanPayload = bundle.getString("param_result_outgoing_key")
                val jsonObject: JSONObject? =
                    if (booleanPayload != null && !booleanPayload.isBlank()) JSONObject(booleanPayload) else null
                val result = jsonObject?.optBoolean("success", false)
                val errorMessage = bundle.getString("extra_error_outgoing_key")
                if (result != null) {
                    listener.onSuccess(result)
                } else {
                    listener.onFailure(Exception(errorMessage ?: "No message response came"))
                }
            }
        }
    }

    /**
     * Decodes the RSSI reply with ProgressCodec, following the same success and failure rule as
     * BundleResultHandler, including no call on a null bundle.
     */
    private class IntegerResultHandler(
        private val listener: ResponseListener<Int>
    ) : (Bundle?) -> Unit {
        override fun invoke(bundle: Bundle?) {
            if (bundle != null) {
                val codec = BridgeCodec.ProgressCodec
                val result = codec.readResult(bundle)
                if (result != null) {
                    listener.onSuccess(result)
                } else {
                    listener.onFailure(
                        Exception(codec.readError(bundle) ?: "No error message supplied. Result was not present")
                    )
                }
            }
        }
    }

    /**
     * Same rule for ShoeLedLight replies, decoded with ColorCodec.
     */
    private class LedLightResultHandler(
        private val listener: ResponseListener<ShoeLedLight>
    ) : (Bundle?) -> Unit {
        override fun invoke(bundle: Bundle?) {
            if (bundle != null) {
                val codec = BridgeCodec.ColorCodec
                val result = codec.readResult(bundle)
                if (result != null) {
                    listener.onSuccess(result)
                } else {
                    listener.onFailure(
                        Exception(codec.readError(bundle) ?: "No error message supplied. Result was not present")
                    )
                }
            }
        }
    }

    /**
     * Boolean reply for connectGatt. Any non-blank payload yields a Boolean, so failure happens
     * only when the payload is absent or blank. The failure text comes from
     * "extra_error_outgoing_key" when present.
     */
    private class JsonBooleanResultHandler(
        private val listener: ResponseListener<Boolean>
    ) : (Bundle?) -> Unit {
        override fun invoke(bundle: Bundle?) {
            if (bundle != null) {
                val booleanPayload = bundle.getString("param_result_outgoing_key")
                val booleanValue = if (booleanPayload != null
                    && !booleanPayload.isBlank()
                ) {
                    // Throws JSONException if the payload is not a JSON object, for example
                    // "true".
                    JSONObject(booleanPayload).optBoolean("success", false)
                } else {
                    null
                }

                val errorMessage = bundle.getString("extra_error_outgoing_key")
                if (booleanValue != null) {
                    listener.onSuccess(booleanValue)
                } else {
                    listener.onFailure(
                        Exception(
                            errorMessage ?: "No error message supplied. Result was not present"
                        )
                    )
                }
            }
        }
    }

    /**
     * A Cancellable whose cancel does nothing; one instance is shared as stubCallback.
     */
    class NoOpCallback : Cancellable {
        override fun cancel() {
        }

    }
}
