/*
 * Exception raised when a firmware slot is found in an invalid state.
 */
package firmware4

data class InvalidFirmwareStatusInSlot(
    override val message: String = "Found a MCU|BLE|CS firmware slot that was invalid."
) : Exception("Found a MCU|BLE|CS firmware slot that was invalid.")
