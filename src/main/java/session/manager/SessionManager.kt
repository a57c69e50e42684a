/*
 * Exposes a manager's name, current session and state-location resolver beyond DataStoreHost.
 */
package session.manager

import persistence.datastore.DataStoreHost
import crypto.files.FileSystem

interface SessionManager : DataStoreHost {
    val name: String
    val session: Session
    val stateStore: FileSystem.LocationResolver<String>
}
