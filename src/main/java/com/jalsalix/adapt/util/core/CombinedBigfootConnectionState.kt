/*
 * Merges two BigfootConnectionState values into one SimpleBigfootConnectionState. CONNECTED needs
 * both sides CONNECTED_AND_AUTHENTICATED. CONNECTING needs each side to be CONNECTING or
 * CONNECTED_AND_AUTHENTICATED, with at least one side CONNECTING. Every other pair is
 * DISCONNECTED.
 */
package com.jalsalix.adapt.util.core

import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState

fun BigfootConnectionState.connectionStateWith(andWith: BigfootConnectionState): SimpleBigfootConnectionState {
    return when {
        isConnected(this, andWith) -> SimpleBigfootConnectionState.CONNECTED
        // Checked after isConnected because an authenticated pair is not a CONNECTING pair. Any
        // state other than these two on either side drops to DISCONNECTED.
        isConnecting(this, andWith) -> SimpleBigfootConnectionState.CONNECTING
        else -> SimpleBigfootConnectionState.DISCONNECTED
    }
}

fun isConnected(left: BigfootConnectionState, right: BigfootConnectionState): Boolean {
    return (left == BigfootConnectionState.CONNECTED_AND_AUTHENTICATED &&
            right == BigfootConnectionState.CONNECTED_AND_AUTHENTICATED)
}

fun isConnecting(left: BigfootConnectionState, right: BigfootConnectionState): Boolean {
    return (left == BigfootConnectionState.CONNECTED_AND_AUTHENTICATED &&
            right == BigfootConnectionState.CONNECTING ||
            left == BigfootConnectionState.CONNECTING &&
            right == BigfootConnectionState.CONNECTED_AND_AUTHENTICATED ||
            left == BigfootConnectionState.CONNECTING &&
            right == BigfootConnectionState.CONNECTING)
}

/**
 * The complement of the two checks above; connectionStateWith reaches the same result through its
 * else branch.
 */
fun isDisconnected(left: BigfootConnectionState, right: BigfootConnectionState): Boolean {
    return (!isConnected(left, right) && !isConnecting(left, right))
}
