/*
 * Holds a ConnectionState for each shoe, converted from SDK status results. Both sides start
 * DISCONNECTED, and isConnected needs both sides connected.
 */
package app.adapt.state

import g7.ActivityChecker
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.Shoe

class ShoeConnectionState {

    var leftState: ConnectionState = ConnectionState.DISCONNECTED
    var rightState: ConnectionState = leftState

    fun updateConnection(result: AdaptConnectionStatusResult) {
        when (result.shoe) {
            Shoe.LEFT -> leftState = ActivityChecker.toConnectionState(result)
            Shoe.RIGHT -> rightState = ActivityChecker.toConnectionState(result)
            // BOTH writes the same converted state to both sides; any other shoe value leaves the
            // state unchanged.
            Shoe.BOTH -> {
                leftState = ActivityChecker.toConnectionState(result)
                rightState = ActivityChecker.toConnectionState(result)
            }
            else -> {
            }
        }
    }

    fun isConnected(): Boolean = leftState.isConnected() && rightState.isConnected()
}
