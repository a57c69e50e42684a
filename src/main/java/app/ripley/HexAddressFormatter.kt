package app.ripley

/**
 * Formats the first five bytes as ten uppercase hex digits; arrays shorter than five throw.
 */
object HexAddressFormatter : (ByteArray) -> String {
    override fun invoke(bytes: ByteArray): String =
        String.format("%02X%02X%02X%02X%02X", bytes[0], bytes[1], bytes[2], bytes[3], bytes[4])
}
