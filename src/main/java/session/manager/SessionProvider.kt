/*
 * Builds a factory that turns an option list into a lazily opened file data store. The store uses
 * the manager's state location and adds the manager's name as a local scope. When the options
 * contain SessionOption.Session, the current session is appended, so each session gets its own
 * store.
 */
package session.manager

import android.content.Context
import persistence.datastore.LazyFileDataStore
import persistence.datastore.OptionLocalScope
import persistence.datastore.StoreBuilder
import crypto.files.AndroidFileSystem
import serial.codec.SerialCodec
import session.api.SessionApi.Factory
import session.api.SessionApi.Option
import session.api.SessionProviderApi
import session.options.SessionOption

class SessionProvider(
    private val context: Context,
    private val sessionManager: SessionManager
) : SessionProviderApi {

    /**
     * Each read of this getter creates a new StoreBuilder.
     */
    override val factory: Factory<SerialCodec>
        get() = StoreBuilder { options: List<Option> ->

            val locationResolver = sessionManager.stateStore
            LazyFileDataStore(
                context,
                sessionManager,
                AndroidFileSystem(
                    locationResolver,
                     appendSessionOption(options) +
                        OptionLocalScope(sessionManager.name)
                ),
                appendSessionOption(options)
            )
        }

    /**
     * For [SessionOption.Session] the result is [SessionOption.Session, current session]; other
     * lists come back unchanged.
     */
    private fun appendSessionOption(options: List<Option>): List<Option> {
        return if (options.contains(SessionOption.Session)) {
            options + sessionManager.session
        } else options
    }
}
