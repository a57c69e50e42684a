/*
 * Exception thrown when commands are attempted without a connected, authenticated device.
 */
package firmware4

data class DeviceNotReadyForCommands(
    override val message: String = "Not connected to and authenticated to a device. Why are you calling CoreRF Functions?"
) : Exception("Not connected to and authenticated to a device. Why are you calling CoreRF Functions?")
