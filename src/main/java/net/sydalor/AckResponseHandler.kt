package net.sydalor

import app.ripley.Packet
import callback.Callback

/**
 * A response handler for callbacks that receive a boolean response.
 * A NAK packet is reported as a failure, any other response as success.
 */
internal open class AckResponseHandler(
    request: Callback<Boolean>,
) : ResponseHandler<Boolean>(request) {

    /**
     * Null bytes reach parse and fail there, inside the catch, so any exception becomes a failure
     * callback.
     */
    final override fun onResponse(bytes: ByteArray?) {
        try {
            if (parse(bytes)) {
                request.onSuccess(true)
            } else {
                request.onFailure(Throwable("Response was NAK'd"))
            }
        } catch (e: Throwable) {
            request.onFailure(e)
        }
    }

    override fun parse(data: Any?): Boolean {
        val bytes: ByteArray = data as ByteArray? ?: throw Exception("Response was empty")
        val packet = Packet.parse(bytes)

        // A null packet from an unparseable response counts as success; only an explicit NAK
        // fails.
        return packet?.action != Packet.Action.NAK
    }
}
