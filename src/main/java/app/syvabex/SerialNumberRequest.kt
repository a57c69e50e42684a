/*
 * Request for a serial number, with an optional not-connected callback and a fixed description.
 */
package app.syvabex

data class SerialNumberRequest @JvmOverloads constructor(
    override val notConnected: ((nordaNorError: NordaNorDeviceNotConnectedError) -> Unit)? = null
) : FirmwareVersioned(), HasNotConnectedCallback
{
    override val description: String get() = "SerialNumberRequest"
}
