package image

/**
 * A file for the shoe starts with the marker bytes BE EF, then its manifest length (two bytes,
 * little-endian) and the manifest.
 */
object ImageUtils {
    @JvmStatic
    fun hasHeader(data: ByteArray?): Boolean =
        data != null && data.size >= 4 && data[0] == 0xBE.toByte() && data[1] == 0xEF.toByte()
}
