package io.files

import java.io.ByteArrayOutputStream

/**
 * Hack to access the internal buffer of a [ByteArrayOutputStream].
 */
class ExposedByteStream : ByteArrayOutputStream(8193) {
    /**
     * Returns the backing array itself; only the first size() bytes hold written data.
     */
    fun getBuffer(): ByteArray = buf
}
