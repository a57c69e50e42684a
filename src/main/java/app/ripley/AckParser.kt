/*
 * Reads the response bytes as a Packet and yields true only for an ACK action. A null input or a
 * null parse result gives false.
 */
package app.ripley

import net.sydalor.ResponseHandler

class AckParser(
    request: AckFutureCallback,
) : ResponseHandler<Boolean>(request) {
    override fun parse(data: Any?): Boolean =
        (data as ByteArray?)?.run(Packet::parse)?.run { action == Packet.Action.ACK } ?: false
}
