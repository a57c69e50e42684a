package serial.codec

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Keeps the value as JSON text in one file; reading a file that was never written throws.
 */
class FileSerialCodec(private val file: File) : SerialCodec {
    override suspend fun <T> encode(value: T, serializer: SerializationStrategy<T>) = withContext(Dispatchers.IO) {
        file.writeText(Json.encodeToString(serializer, value))
    }

    override suspend fun <T> decode(serializer: DeserializationStrategy<T>): T = withContext(Dispatchers.IO) {
        Json.decodeFromString(serializer, file.readText())
    }
}
