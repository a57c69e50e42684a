package app.intents

import android.content.Intent
import app.syvabex.NordaNor
import response.ValueResponse
import wellelor.BridgeCodec

/** Fills the outgoing intent with the request's value, for the paired device of the receiver's pair id. */
class MatchingIntentHandler<I>(
    val codec: BridgeCodec<I, *, *>,
    val receiver: RemoteStubReceiver,
    val request: ValueResponse<*, I>
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        val device = NordaNor.pairedDevices().first { it.pairId == receiver.pairId }
        codec.putRequest(intent, device, receiver.side, request.value)
    }
}
