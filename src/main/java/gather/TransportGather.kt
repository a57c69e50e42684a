package gather

/**
 * Per-transport reassembly state: the segments of the message being received, the message last
 * gathered from them, and the last flow-control frame the device sent.
 */
class TransportGather {
    @JvmField
    val segments: MutableList<ByteArray> = ArrayList()

    @JvmField
    var gathered: ByteArray? = null

    @JvmField
    var lastFlowControl: ByteArray? = null

    companion object {
        /** The 6-bit sequence number in the low bits of a frame's first byte. */
        @JvmStatic
        fun sequenceNumber(frame: ByteArray): Int = frame[0].toInt() and 0x3F

        /** Flow-control frames carry both top bits, as GattTransport.sendFlowControl writes them. */
        @JvmStatic
        fun isFlowControl(header: Byte): Boolean = header.toInt() and 0xC0 == 0xC0
    }
}
