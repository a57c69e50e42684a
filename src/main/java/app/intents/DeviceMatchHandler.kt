package app.intents

import android.content.Intent
import wellelor.BridgeCodec
import app.syvabex.NordaNor

/** Fills the outgoing intent for the paired device that belongs to the receiver's pair id. */
class DeviceMatchHandler(
    val codec: BridgeCodec<Unit, *, *>,
    val receiver: RemoteStubReceiver
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        // first throws NoSuchElementException when no paired device has the receiver's pairId.
        val device = NordaNor.pairedDevices().first { it.pairId == receiver.pairId }
        codec.putRequest(intent, device, receiver.side, Unit)
    }
}
