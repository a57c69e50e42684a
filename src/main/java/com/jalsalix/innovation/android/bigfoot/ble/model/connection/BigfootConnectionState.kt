package com.jalsalix.innovation.android.bigfoot.ble.model.connection

/**
 * Per the note below, commands wait for CONNECTED_AND_AUTHENTICATED. Every other state means the
 * link is not ready.
 */
enum class BigfootConnectionState {
  NOT_INITIATED, // start as not initiated state
  CONNECTION_STARTING, // when start is accepted commands and connection is on its way
  CONNECTING, // when device is in process of connecting
  CONNECTED_AND_STARTING_AUTHENTICATION_FLOW, // when connected start authentication flow
  CONNECTED_AND_AUTHENTICATION_FAILURE,
  RECONNECTED_AND_START_AUTH_FLOW,
  CONNECTED_AND_REQUIRES_AUTHENTICATION,
  CONNECTED_AND_AUTHENTICATED, // when this state is hit a connection is ready for commands

  // Disconnected states
  DISCONNECTED,
  CLOSED,
  FORCED_CLOSE_BY_CORE_RF,

  // Failure
  USER_INTERVENTION_REQUIRED,
  USER_INTERVENTION_REQUIRED_BLE, // when user intervention needed on BLE side
}
