/*
 * Keeps a connected flag per shoe and lets the subclass's showConnecting decide what to show.
 * onConnectionStateChanged logs the event; if runtimeOverride returns true it resets and returns
 * false, and otherwise it marks that shoe connected only for CONNECTED_AND_AUTHENTICATED before
 * delegating.
 */
package connecting

import app.syvabex.ConnectionState
import app.logging.Logger3

abstract class ConnectionStateHandler(runtimeOverride: () -> Boolean = ReturnsFalse) {
    val runtimeOverride: () -> Boolean

    init {
        this.runtimeOverride = runtimeOverride
    }

    /**
     * Both flags start true, while reset sets both false.
     */
    var leftConnected: Boolean = true
           
    var rightConnected: Boolean = true
           

    open fun reset() {
        leftConnected = false
        rightConnected = false
    }

    abstract fun showConnecting(): Boolean

    fun onConnectionStateChanged(rightShoe: Boolean, connectionState: ConnectionState): Boolean {
        Logger3.instance.logDebug(
            this.javaClass.simpleName,
            ((if (rightShoe) "right" else "left") + " shoe: " + connectionState)
        )

        if (runtimeOverride.invoke()) {
            reset()
            return false
        }

        val connected: Boolean = (connectionState ==
                ConnectionState.CONNECTED_AND_AUTHENTICATED)
        if (rightShoe) {
            rightConnected = connected
        } else {
            leftConnected = connected
        }

        return showConnecting()
    }
}
