package session.manager

import com.jalsalix.persistence.implementation.PersistenceManager

/**
 * Writes [data] to the manager's settings file.
 */
suspend fun initFilesystem(store: PersistenceManager, data: String) {
    // data should be Settings JSON so that loadSettings can decode it.
    store.filesystem.write(store.settingsFile, data)
}
