package com.jalsalix.adapt.util.core

/**
 * The three-way result that connectionStateWith derives from a pair of connection states.
 */
enum class SimpleBigfootConnectionState {
    CONNECTED,
    CONNECTING,
    DISCONNECTED;
}
