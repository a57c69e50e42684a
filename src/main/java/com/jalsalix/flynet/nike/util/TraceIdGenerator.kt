package com.jalsalix.flynet.nike.util

import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Random

/**
 * Generates trace ids from 8 random bytes.
 *
 * Since this is interpreted as a signed Long in Java, it is converted to a number
 * string in the range -2^63 to 2^63-1.
 */
object TraceIdGenerator {

    fun generateId(): String {
        val buffer = ByteArray(8)
        Holder.random.nextBytes(buffer)
        var id: Long = 0
        for (b in buffer) {
            // Each byte is read as 0..255 (byte -1 gives 255) and shifted in, so eight bytes fill
            // all 64 bits and the id may be negative.
            id = id shl 8 or (if (b >= 0) b.toLong() else 256 + b.toLong())
        }
        return java.lang.Long.toString(id)
    }


    // Falls back to a time-seeded Random when the requested SecureRandom algorithm is unavailable.
    internal fun getRandomInstance(desiredSecureRandomImplementation: String): Random {
        return try {
            SecureRandom.getInstance(desiredSecureRandomImplementation)
        } catch (e: NoSuchAlgorithmException) {
            kotlin.random.Random(java.lang.System.nanoTime())
            Random(java.lang.System.nanoTime())
        }
    }

    /**
     * Built on first use, when generateId first runs.
     */
    private object Holder {
        @Volatile
        internal var random: Random = getRandomInstance("SHA1PRNG")
    }
}
