/*
 * Picks, by the response's runtime type, the codec that writes it into an Intent. ErrorReporter
 * wraps a RequestError in one of these and hands it to the controller's connectionStore. Each
 * result type shares a codec with its matching error type, and ConnectionUpdateResult has only a
 * result branch.
 */
package nordanor.controller2

import android.content.Intent
import app.syvabex.BatteryNotificationError
import app.syvabex.BatteryNotificationResult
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
import wellelor.ResponseCodec

/**
 * Writes a result or error into a device notification for the other apps, with the codec that
 * DeviceNotificationReceiver reads it back with.
 */
class IntentResultProvider(private val response: Any) : (Intent) -> Unit {
    /**
     * The outcome lands only in the passed intent, since invoke returns Unit, so the caller must
     * send that same Intent.
     */
    override fun invoke(intent: Intent) {
        // Branches are tried top to bottom and the first match picks the codec. With no else
        // branch, a response of any unlisted type, such as a RequestError subclass not named here,
        // leaves the intent unchanged and throws nothing.
        when (response) {
            is LaceToPercentResult -> ResponseCodec.NoPayloadCodec.writeResult(intent, response)
            is LaceToPercentError -> ResponseCodec.NoPayloadCodec.writeError(intent, response)
            is LaceGetPercentResult -> ResponseCodec.PercentCodec.writeResult(intent, response)
            is LaceGetPercentError -> ResponseCodec.PercentCodec.writeError(intent, response)
            is LEDSetResult -> ResponseCodec.LightColorCodec.writeResult(intent, response)
            is LEDSetError -> ResponseCodec.LightColorCodec.writeError(intent, response)
            is LEDGetResult -> ResponseCodec.ColorBrightnessCodec.writeResult(intent, response)
            is LedGetError -> ResponseCodec.ColorBrightnessCodec.writeError(intent, response)
            is LacePercentNotificationResult -> ResponseCodec.PercentMessageCodec.writeResult(intent, response)
            is LacePercentNotificationError -> ResponseCodec.PercentMessageCodec.writeError(intent, response)
            is BatteryNotificationResult -> ResponseCodec.PercentStateCodec.writeResult(intent, response)
            is BatteryNotificationError -> ResponseCodec.PercentStateCodec.writeError(intent, response)
            is ConnectionUpdateResult -> ResponseCodec.ConnectionStateCodec.writeResult(intent, response)
        }
    }
}
