package image

/**
 * A file for the shoe starts with the marker bytes BE EF, then its manifest length (two bytes,
 * little-endian) and the manifest.
 */
object ImageUtils {
    @JvmStatic
    fun hasHeader(data: ByteArray?): Boolean =
        data != null && data.size >= 4 && data[0] == 0xBE.toByte() && data[1] == 0xEF.toByte()

    /**
     * The checksum the shoe reports for an image: the sum of its bytes (unsigned) from [offset]
     * over [length] bytes, kept to its low 24 bits.
     */
    @JvmStatic
    fun checksum(data: ByteArray, offset: Int, length: Int): Int {
        var sum = 0L
        for (index in offset until offset + length) {
            sum += data[index].toInt() and 0xff
        }
        return (sum and 0xffffff).toInt()
    }
}
