/*
 * Gives a SessionManager a fixed name, its own Session and an Android storage-directory resolver.
 * It reports an option list as locked when that list shares an option with the manager's own list.
 */
package session.manager

import android.content.Context
import crypto.files.AndroidFileSystem
import crypto.files.FileSystem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import session.api.SessionApi.Option
import telemetry.TelemetrySink

internal class DefaultSessionManager(
    context: Context,
    private val store: TelemetrySink
) : SessionManager {
    override val name: String = "adapt-app"

    private val options = mutableListOf<Option>()
    private val mutexList = mutableMapOf<Option, Mutex>()

    private val job = SupervisorJob()
    private val scope = job + Dispatchers.IO

    /**
     * Each manager instance starts with a new Session holding a random UUID.
     */
    override var session: Session = Session()
    override val stateStore: FileSystem.LocationResolver<String> = AndroidFileSystem.StorageDirectoryResolver(context)

    override fun isLocked(options: List<Option>): Boolean {
        return if (options.isNotEmpty()) {
            // If any requested option is in this manager's list the result is true; an empty
            // request is always false.
            options.any { this.options.contains(it) }
        } else false
    }
}
