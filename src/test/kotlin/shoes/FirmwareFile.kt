package shoes

import com.google.protobuf.CodedOutputStream
import java.io.ByteArrayOutputStream

/** A firmware file: the marker BE EF, the header's length (little-endian), the ImageList header (MCU, radio and touch sensor), the images. */
fun firmwareFile(version: String, images: List<ByteArray>): ByteArray {
    fun header(start: Int): ByteArray {
        val list = ByteArrayOutputStream()
        val out = CodedOutputStream.newInstance(list)
        var offset = start
        images.forEachIndexed { type, image ->
            val info = ByteArrayOutputStream().also { CodedOutputStream.newInstance(it).apply {
                writeInt32(1, type); writeString(2, version); writeInt32(3, offset); writeInt32(4, image.size); flush() } }
            out.writeByteArray(1, info.toByteArray())
            offset += image.size
        }
        out.flush()
        return list.toByteArray()
    }
    val header = header(4 + header(0).size)
    return byteArrayOf(0xBE.toByte(), 0xEF.toByte(), header.size.toByte(), (header.size shr 8).toByte()) + header + images.reduce(ByteArray::plus)
}
