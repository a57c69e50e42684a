/*
 * Exception raised when GATT-based work starts before a Bluetooth GATT is provided.
 */
package firmware4

data class NoBluetoothGattExists(
    override val message: String = "No Bluetooth Gatt is provided, check init() has been called!"
) : Exception("No Bluetooth Gatt is provided, check init() has been called!")
