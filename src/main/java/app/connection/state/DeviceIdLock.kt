/*
 * Wraps a device id in a value type whose equality follows that id.
 */
package app.connection.state

data class DeviceIdLock(val deviceId: String)
