package g7

import adapt.model.FirmwareUpdate
import android.app.Activity
import app.adapt.state.ConnectionState
import com.google.gson.Gson
import com.jalsalix.adapt.AdaptRequirementsNotRequired
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.ConnectingToPair
import com.jalsalix.adapt.adk.DeviceFoundAndReadyToConnect

/**
 * Small decisions that screens and services share: which screens the requirements screen may
 * replace, how the two shoes' connections read as one, and the firmware catalogue's answer.
 */
object ActivityChecker {

    /**
     * Screens that run before the requirements matter (splash, sign-in, the requirements screen
     * itself) are exempt; every other screen gives way to the requirements screen.
     */
    fun shouldHandle(activity: Activity): Boolean = activity !is AdaptRequirementsNotRequired

    /**
     * Connected only when both shoes are, disconnected only when both are; anything in between
     * reads as connecting.
     */
    fun combineConnections(left: ConnectionState, right: ConnectionState): ConnectionState =
        if (left == right) left else ConnectionState.CONNECTING

    /** A connected and authenticated shoe is connected; one being found or connected is connecting. */
    fun toConnectionState(result: AdaptConnectionStatusResult): ConnectionState = when (result) {
        is ConnectedAndAuthenticatedToPair -> ConnectionState.CONNECTED
        is ConnectingToPair, is DeviceFoundAndReadyToConnect -> ConnectionState.CONNECTING
        else -> ConnectionState.DISCONNECTED
    }

    /**
     * The catalogue answers with the fields of FirmwareUpdate under their own names.
     */
    fun parseFirmwareUpdate(json: String): FirmwareUpdate = Gson().fromJson(json, FirmwareUpdate::class.java)
}
