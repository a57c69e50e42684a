package network

import android.util.Base64
import firmware3.TextConverter
import java.security.MessageDigest

/**
 * The firmware repository's checksum text: the catalogue gives a file's MD5 in Base64 (as the old stack's
 * saveFirmwareToDisk reads it), a downloaded file's digest is written in hex; both come out as lower-case hex.
 */
object ApiClient : TextConverter {
    override fun encodeBytes(bytes: ByteArray): String = MessageDigest.getInstance("MD5").digest(bytes).hex()

    override fun convert(text: String): String = Base64.decode(text, Base64.DEFAULT).hex()

    private fun ByteArray.hex() = joinToString("") { "%02x".format(it) }
}
