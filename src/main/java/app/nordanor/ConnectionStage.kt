package app.nordanor

enum class ConnectionStage {
  NOT_INITIATED,
  CONNECTION_STARTING,
  CONNECTING,
  CONNECTED_AND_STARTING_AUTHENTICATION_FLOW,

  /**
   * Shoe is connected and authentication flow has failed.
   */
  CONNECTED_AND_AUTHENTICATION_FAILURE,

  /**
   * Shoe is connected and requires authentication
   */
  CONNECTED_AND_REQUIRES_AUTHENTICATION,

  CONNECTED_AND_GETTING_INFORMATION,

  CONNECTED_AND_AUTHENTICATED,

  CONNECTED_AND_AUTHENTICATED_REMOTELY,

  BONDING_REQUIRED_BY_USER,

  /**
   * Bonding flow failed
   */
  BONDING_FAILED,

  DISCONNECTED,

  CLOSED,

  /**
   * Core RF has forced the connection to close.
   */
  FORCED_CLOSE_BY_CORE_RF,

  /**
   * User intervention required
   */
  USER_INTERVENTION_REQUIRED,

  /**
   * User intervention required for Bluetooth
   */
  USER_INTERVENTION_REQUIRED_BLE;

  /**
   * Both local and remote authentication count. CONNECTED_AND_AUTHENTICATION_FAILURE and
   * CONNECTED_AND_REQUIRES_AUTHENTICATION do not.
   */
  fun isAuthenticated() = this in setOf(
    CONNECTED_AND_AUTHENTICATED,
    CONNECTED_AND_AUTHENTICATED_REMOTELY
  )

  /**
   * CLOSED and FORCED_CLOSE_BY_CORE_RF are not inactive here, although toConnectionState maps them
   * to NOT_CONNECTED like DISCONNECTED.
   */
  fun isInactive() = this in setOf(NOT_INITIATED, DISCONNECTED)
}
