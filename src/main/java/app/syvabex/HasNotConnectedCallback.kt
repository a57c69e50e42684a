/*
 * Shared contract for requests that may carry a device-not-connected callback.
 */
package app.syvabex

interface HasNotConnectedCallback {
    val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)?
}
