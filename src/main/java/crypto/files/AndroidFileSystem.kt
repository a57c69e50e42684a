/*
 * Stores plain files under one root directory computed at construction from storage options,
 * running every read and write on the IO dispatcher. The nested resolver turns an option list into
 * a path by stacking retention, sharing, lifetime, category and subdirectory segments, then
 * creates the directories. Reads of an absent file throw FileNotFoundException.
 */
package crypto.files

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import location.Category
import location.Lifetime
import location.Retention
import location.Sharing
import location.Subdirectory
import persistence.datastore.OptionLocalScope
import session.manager.Session
import storage.StorageOptions
import java.io.File
import java.io.FileNotFoundException

internal class AndroidFileSystem(
    locationResolver: FileSystem.LocationResolver<String>,
    options: List<StorageOptions.Option>
) : FileSystem {
    companion object

    /**
     * Only OptionAndroidSubdirectory entries reach the resolver, and resolution plus directory
     * creation happen once per instance.
     */
    private val rootDirectory = File(
        locationResolver.resolve(options.filterIsInstance<StorageOptions.OptionAndroidSubdirectory>())
    )

    override suspend fun writeText(fileName: String, text: String) {
        withContext(Dispatchers.IO) {
            // writeBytes replaces any existing content of the file.
            File(rootDirectory, fileName).writeBytes(text.toByteArray(Charsets.UTF_8))
        }
    }

    override suspend fun readText(fileName: String): String = withContext(Dispatchers.IO) {
        val file = File(rootDirectory, fileName)
        if (file.exists()) {
            // readText decodes as UTF-8 by default, matching the encoding writeText uses.
            file.readText()
        } else throw FileNotFoundException()
    }

    override suspend fun readBytes(fileName: String): ByteArray = withContext(Dispatchers.IO) {
        val file = File(rootDirectory, fileName)
        if (file.exists()) {
            file.readBytes()
        } else throw FileNotFoundException()
    }


    class StorageDirectoryResolver(private val context: Context) :
        FileSystem.LocationResolver<String> {
        // First option of type T (or a null entry), falling back to the default
        private inline fun <reified T : Any> List<Any?>.pick(default: T): T =
            this.firstOrNull { it == null || it is T } as T? ?: default

        /**
         * Each enum is read by ordinal, so reordering its constants changes which directory is
         * chosen.
         */
        override fun resolve(options: List<Any?>): String {
            // Ordinals 0 and 1 use the cache directory, 2 the files directory
            var folder: File = when (options.pick(Retention.Retain).ordinal) {
                0, 1 -> context.cacheDir
                2 -> context.filesDir
                else -> throw NoWhenBranchMatchedException()
            } ?: throw FileNotFoundException()
            folder = File(folder, "com.jalsalix.persistence")
            folder = when (options.pick(Sharing.Local).ordinal) {
                0 -> {
                    val scopeName =
                        options.filterIsInstance<OptionLocalScope>().firstOrNull()?.name ?: "local"
                    File(folder, scopeName)
                }
                1 -> File(folder, "shared")
                else -> throw NoWhenBranchMatchedException()
            }
            folder = when (options.pick(Lifetime.App).ordinal) {
                0 -> File(folder, "app/")
                1 -> {
                    // Without a Session the id void is used, so all such callers share one
                    // directory.
                    val sessionId = options.filterIsInstance<Session>().firstOrNull()?.sessionId ?: "void"
                    File(folder, "session-$sessionId")
                }
                else -> throw NoWhenBranchMatchedException()
            }
            // E.g. sharing ordinal 0 with no scope and lifetime ordinal 1 with session "abc" gives
            // base/com.jalsalix.persistence/local/session-abc/category/subdirectory.
            folder = File(folder, options.pick(Category.Default).directoryName)
            folder = File(folder, options.pick(Subdirectory.Default).directoryName)
            // mkdirs creates every missing parent; its boolean result is not checked, so an
            // already existing directory is not an error.
            folder.mkdirs()
            return folder.path
        }
    }
}
