package serial.codec

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

/**
 * One stored value, written and read back with a kotlinx serializer.
 */
interface SerialCodec {
    suspend fun <T> encode(value: T, serializer: SerializationStrategy<T>)

    suspend fun <T> decode(serializer: DeserializationStrategy<T>): T
}
