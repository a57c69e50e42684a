package reporting

import app.syvabex.ConnectionState
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.AuthFailure
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.ConnectingToPair
import com.jalsalix.adapt.adk.DeviceFoundAndReadyToConnect
import com.jalsalix.adapt.adk.NotInitiated
import connecting.ConnectingFragmentHandler
import connecting.ConnectionStateHandler

/**
 * Hands the screens' connection state to their error displays (connecting overlay, connection
 * error dialog).
 */
object AnalyticsReporter {

    /**
     * A started screen shows what its displays hold: after a stop has reset them, both shoes count
     * as not connected until their state arrives again.
     */
    fun showErrors(errorDisplays: List<ConnectionStateHandler>) {
        errorDisplays.forEach { it.showConnecting() }
    }

    /**
     * Each shoe that the result names (both for Shoe.BOTH) goes down the displays in their order
     * until one of them changes what it shows; the displays after it keep their state.
     */
    fun handleConnectionResult(errorDisplays: List<ConnectionStateHandler>, result: AdaptConnectionStatusResult) {
        val state = when (result) {
            is ConnectedAndAuthenticatedToPair -> ConnectionState.CONNECTED_AND_AUTHENTICATED
            is ConnectingToPair, is DeviceFoundAndReadyToConnect -> ConnectionState.CONNECTING
            is AuthFailure -> ConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE
            is NotInitiated -> ConnectionState.NOT_INITIATED
            else -> ConnectionState.NOT_CONNECTED
        }
        for (rightShoe in listOf(false, true)) {
            if (result.shoe.isBoth || result.shoe.isRight == rightShoe) {
                errorDisplays.any { it.settle(); it.onConnectionStateChanged(rightShoe, state) }
            }
        }
    }

    /**
     * The overlay handler looks its overlay up by tag, and its adds and removals are only committed:
     * what the start or an earlier shoe or result committed in the same pass is done first.
     */
    private fun ConnectionStateHandler.settle() {
        (this as? ConnectingFragmentHandler)?.fragmentManager?.executePendingTransactions()
    }

    fun report(errorDisplays: List<ConnectionStateHandler>, result: AdaptConnectionStatusResult) =
        handleConnectionResult(errorDisplays, result)
}
