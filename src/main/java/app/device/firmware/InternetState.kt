/*
 * Immutable flag for internet availability, which defaults to unavailable.
 */
package app.device.firmware

data class InternetState(
    val internetAvailable: Boolean = false
)
