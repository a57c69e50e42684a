/*
 * Routes connection-state results for one device to per-state callbacks. The caller builds a
 * responder with a device id and one handler per state, then passes each result to onEvent.
 * onEvent logs the result, drops it if its deviceId differs, and calls the one handler that
 * matches result.result. No field changes after construction, so a responder can take results in
 * any order and any number of times.
 */
package com.jalsalix.adapt.marshaller

import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.presenter.controller.BigfootConnectionStateControllerActionResult
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import java.util.UUID

/**
 * Every handler except onNothing must be supplied. onNothing defaults to null, so a responder
 * built without it ignores FORCED_CLOSE_BY_CORE_RF. As a data class, its equality covers all
 * fields, including the handler lambdas.
 */
data class ConnectionEventResponder(
    private val tag: String,
    private val uuid: UUID?=null,
    private val deviceId: String,
    private val onNotInitiated: (result: BigfootConnectionStateControllerActionResult)->Unit,
    private val onConnectionStarting: (result: BigfootConnectionStateControllerActionResult)->Unit,
    private val onConnecting: (result: BigfootConnectionStateControllerActionResult)->Unit,
    private val onConnected: (result: BigfootConnectionStateControllerActionResult)->Unit,
    private val onReconnectedAndStartAuthFlow: (result: BigfootConnectionStateControllerActionResult)->Unit,
    private val onConnectedAndStartingAuthentication: (result: BigfootConnectionStateControllerActionResult)->Unit,
    private val onConnectedAndAuthenticationFailure: (result: BigfootConnectionStateControllerActionResult)->Unit,
    private val onConnectedAndRequiredAuthentication: (result: BigfootConnectionStateControllerActionResult)->Unit,
    private val onConnectedAndAuthenticated: (result: BigfootConnectionStateControllerActionResult)->Unit,
    private val onDisconnected: (result: BigfootConnectionStateControllerActionResult)->Unit,
    private val onClosed: (result: BigfootConnectionStateControllerActionResult)->Unit,
    private val onUserInterventionRequired: (result: BigfootConnectionStateControllerActionResult)->Unit,
    private val onNothing: ((result: BigfootConnectionStateControllerActionResult)->Unit)?=null
) {
    fun onEvent(result: BigfootConnectionStateControllerActionResult){
        // Logging comes before filtering, so results for other devices are logged too.
        NikeLogger.debug("ConnectionEventResponder",result.toString())
        // The match is an exact string comparison, so a result for "A" reaching a responder built
        // for "a" is dropped.
        if (result.deviceId != deviceId) return
        if(uuid!=null && uuid != this.uuid) return

        // Each accepted result runs at most one handler; for example, DISCONNECTED calls
        // onDisconnected and nothing else.
        when(result.result) {
            BigfootConnectionState.NOT_INITIATED -> { onNotInitiated(result) }
            BigfootConnectionState.CONNECTION_STARTING -> { onConnectionStarting(result) }
            BigfootConnectionState.CONNECTING -> { onConnecting(result) }
            BigfootConnectionState.CONNECTED_AND_STARTING_AUTHENTICATION_FLOW -> {onConnectedAndStartingAuthentication(result)}
            BigfootConnectionState.RECONNECTED_AND_START_AUTH_FLOW -> {onReconnectedAndStartAuthFlow(result) }
            BigfootConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE -> { onConnectedAndAuthenticationFailure(result) }
            BigfootConnectionState.CONNECTED_AND_REQUIRES_AUTHENTICATION -> { onConnectedAndRequiredAuthentication(result) }
            BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> { onConnectedAndAuthenticated(result) }
            BigfootConnectionState.DISCONNECTED -> { onDisconnected(result) }
            BigfootConnectionState.CLOSED -> { onClosed(result) }
            BigfootConnectionState.USER_INTERVENTION_REQUIRED -> { onUserInterventionRequired(result) }
            // This runs only when onNothing was given; otherwise the result is dropped.
            BigfootConnectionState.FORCED_CLOSE_BY_CORE_RF -> {onNothing?.let{ it(result)}}
            // The branch is empty, so this state reaches no handler, unlike
            // USER_INTERVENTION_REQUIRED.
            BigfootConnectionState.USER_INTERVENTION_REQUIRED_BLE -> { }
        }
    }
}
