package com.jalsalix.corerf.bigfoot.connection

import java.math.BigInteger
import java.util.Formatter

/**
 * Method for unwrapping a string representation of a key and
 * converting it to its normal byte representation.
 */
fun String.getAuthKey(): ByteArray =
    BigInteger(this, 16).run {
        when {
            // BigInteger adds a 0x00 sign byte when the top bit is set. A 32-digit key starting
            // with 8 gives 17 bytes, and this keeps the last 16.
            toByteArray().size > 16 -> this.toByteArray().copyOfRange(1, 17)
            else -> toByteArray().let { ByteArray(maxOf(0, this@getAuthKey.length / 2 - it.size)) + it }
        }
    }

/**
 * Method for converting a byte array representing a key and
 * converting it back to its hex string representation.
 */
fun ByteArray.getAuthKey(): String =
    Formatter().run {
        // Two uppercase hex digits per byte: 0x0A gives "0A", and -1 gives "FF".
        forEach { format("%02X", it) }
        toString()
    }
