package reporting

import app.syvabex.ConnectionState
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.AuthFailure
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.ConnectingToPair
import com.jalsalix.adapt.adk.DeviceFoundAndReadyToConnect
import com.jalsalix.adapt.adk.NotInitiated
import com.jalsalix.adapt.adk.Shoe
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
     * Each display hears the result's state for the shoe it names, or for both shoes.
     */
    fun handleConnectionResult(errorDisplays: List<ConnectionStateHandler>, result: AdaptConnectionStatusResult) {
        val state = when (result) {
            is ConnectedAndAuthenticatedToPair -> ConnectionState.CONNECTED_AND_AUTHENTICATED
            is ConnectingToPair, is DeviceFoundAndReadyToConnect -> ConnectionState.CONNECTING
            is AuthFailure -> ConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE
            is NotInitiated -> ConnectionState.NOT_INITIATED
            else -> ConnectionState.NOT_CONNECTED
        }
        errorDisplays.forEach { display ->
            if (result.shoe != Shoe.RIGHT) display.onConnectionStateChanged(false, state)
            if (result.shoe != Shoe.LEFT) display.onConnectionStateChanged(true, state)
        }
    }

    fun report(errorDisplays: List<ConnectionStateHandler>, result: AdaptConnectionStatusResult) =
        handleConnectionResult(errorDisplays, result)
}
