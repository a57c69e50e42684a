/*
 * Stores one value under a single fixed storage key and reads it back, using the text or byte
 * encoding chosen from the supplied options. The format is fixed at construction, and both encode
 * and decode run inside the host's lock guard. So a host that reports itself locked for these
 * options makes either call throw before storage is touched.
 */
package persistence.datastore

import crypto.files.FileSystem
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import persistence.DataStore
import persistence.format.FormatOption
import serial.codec.SerialCodecProvider

internal class FileDataStoreImpl(
    private val host: DataStoreHost,
    private val storage: FileSystem,
    private val options: List<DataStore.Option>
) : SerialCodecProvider {
    /**
     * Only the first text format option counts; later ones are ignored, and with none the default
     * applies.
     */
    private val state: FormatOption = options
        .filterIsInstance<FormatOption.Text>()
        .firstOrNull()
        ?: FormatOption.Default

    override suspend fun encode(value: Any?, strategy: SerializationStrategy<Any?>) = host.lockGuard(options) {
        when (state) {
            is FormatOption.Text -> {
                val serializedValue = state.format.encodeToString(strategy, value)
                // Encode and decode share this key, so each write replaces the previous value.
                storage.writeText("KEY_1", serializedValue)
            }

            is FormatOption.Binary -> {
                val serializedValue = state.format!!.encodeToByteArray(strategy, value)
                storage.writeBytes("KEY_1", serializedValue)
            }
        }
    }

    override suspend fun decode(strategy: DeserializationStrategy<Any?>): Any? = host.lockGuard(options) {
        when (state) {
            is FormatOption.Text -> {
                val serializedValue = storage.readText("KEY_1")
                state.format.decodeFromString(strategy, serializedValue)
            }

            is FormatOption.Binary -> {
                val serializedValue = storage.readBytes("KEY_1")
                state.format!!.decodeFromByteArray(strategy, serializedValue)
            }
        }
    }

}
