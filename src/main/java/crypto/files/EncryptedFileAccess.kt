/*
 * Opens encrypted write and read streams over the file held by a CipherFile. Both directions pass
 * the file's name bytes to the stream cipher, so writer and reader must see the same name. Writing
 * needs a new file and reading an existing one.
 */
package crypto.files

import securefile.CipherFile
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException

public class EncryptedFileAccess(private val fileName: String, private val cipher: CipherFile) :
    EncryptedFile {
    /**
     * Reports the name given at construction, not cipher.file.
     */
    override val path: String
        get() = fileName

    @Throws(IOException::class, GeneralSecurityException::class)
    override fun openOutputStream(): FileOutputStream {
        // Refusing an existing file keeps a write from overwriting earlier ciphertext.
        if (cipher.file.exists()) {
            throw IOException("output file already exists, please use a new file: ${cipher.file.name}")
        }
        val out = FileOutputStream(cipher.file)
        val streamWithHeader: OutputStream = try {
            cipher.streamCipher.encryptingStream(out, cipher.file.name.toByteArray(StandardCharsets.UTF_8))
        } catch (e: Throwable) {
            // Closing here keeps the descriptor from leaking when cipher setup throws; the
            // exception is rethrown unchanged.
            out.close()
            throw e
        }
        return CipherFile.EncryptedOutputStream(out.fd, streamWithHeader)
    }

    override fun openInputStream(): FileInputStream {
        // A missing file fails early, with its name in the message.
        if (!cipher.file.exists()) {
            throw IOException("file doesn't exist: ${cipher.file.name}")
        }
        val input = FileInputStream(cipher.file)
        val inputStreamWithHeader: InputStream = try {
            cipher.streamCipher.decryptingStream(input, cipher.file.name.toByteArray(StandardCharsets.UTF_8))
        } catch (e: Throwable) {
            // Same cleanup as the write path, for a failing decrypt setup.
            input.close()
            throw e
        }
        return CipherFile.EncryptedInputStream(input.fd, inputStreamWithHeader)
    }
}
