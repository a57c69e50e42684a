/*
 * Lace percentage read request that has only an optional not-connected callback and no
 * minimum-firmware annotation.
 */
package app.syvabex

data class LaceGetPercentRequest(
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null,
) : FirmwareVersioned(),
    HasNotConnectedCallback {

    override val description: String
        get() = "LaceGetPercentRequest"
}
