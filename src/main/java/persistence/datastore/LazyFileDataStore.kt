/*
 * Defers building the encrypted file-backed store until the first encode or decode, then forwards
 * each call to it. The store wraps the given file system in an EncryptedAndroidFileSystem.
 */
package persistence.datastore

import android.content.Context
import crypto.files.AndroidFileSystem
import crypto.files.EncryptedAndroidFileSystem
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import persistence.DataStore
import serial.codec.SerialCodecHolder
import serial.codec.SerialCodecProvider

class LazyFileDataStore(
    applicationContext: Context,
    host: DataStoreHost,
    androidFileSystem: AndroidFileSystem,
    options: List<DataStore.Option>
) : SerialCodecHolder {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls create only one store.
     */
    private val lazyStore: Lazy<SerialCodecProvider> = lazy {
        FileDataStoreImpl(host, EncryptedAndroidFileSystem(applicationContext, androidFileSystem), options)
    }

    override suspend fun encode(value: Any?, strategy: SerializationStrategy<Any?>) = lazyStore.value.encode(value, strategy)

    override suspend fun decode(strategy: DeserializationStrategy<Any?>): Any? = lazyStore.value.decode(strategy)
}
