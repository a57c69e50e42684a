package session.manager

import com.jalsalix.persistence.implementation.PersistenceManager
import crypto.files.AndroidFileSystem
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Reads the manager's settings file and decodes it as [PersistenceManager.Settings].
 */
suspend fun loadSettings(fs: AndroidFileSystem, store: PersistenceManager): PersistenceManager.Settings {
    val json = fs.read(store.settingsFile)
    // A SerializationException propagates if the file content is not valid Settings JSON.
    return Json.decodeFromString<PersistenceManager.Settings>(json)
}
