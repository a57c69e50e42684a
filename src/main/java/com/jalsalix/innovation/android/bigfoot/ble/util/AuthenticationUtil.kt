package com.jalsalix.innovation.android.bigfoot.ble.util

import java.math.BigInteger

/** Convert a string of characters into an authentication key that can be used to write to a characteristic
 * */
fun String.getAuthKey(): ByteArray {
    // BigInteger.toByteArray prepends a zero sign byte when the top bit is set and drops leading
    // zero bytes; the key is cut or padded back to its 16 bytes.
    BigInteger(this, 16).toByteArray().let {
        if (it.size > 16) {
            return it.copyOfRange(1, 17)
        }
        return ByteArray(16 - it.size) + it
    }
}

fun ByteArray.getAuthKey(): String {
    return String.format("%02x", BigInteger(1, this))
}
