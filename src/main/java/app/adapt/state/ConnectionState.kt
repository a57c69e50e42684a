/*
 * Link status; only CONNECTED counts as connected.
 */
package app.adapt.state

enum class ConnectionState {

    CONNECTED,
    CONNECTING,
    DISCONNECTED;

    fun isConnected(): Boolean = this == CONNECTED
}
