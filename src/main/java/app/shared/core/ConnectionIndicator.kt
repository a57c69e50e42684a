package app.shared.core

import app.adapt.state.ConnectionState
import com.jalsalix.adapt.adk.InMemoryCache

/**
 * The pair's connection as the home screen's icons show it: connected only while both shoes are.
 */
object ConnectionIndicator {
    val state: ConnectionState
        get() = if (InMemoryCache.leftDevice.isConnected && InMemoryCache.rightDevice.isConnected) {
            ConnectionState.CONNECTED
        } else {
            ConnectionState.DISCONNECTED
        }
}
