/*
 * Connect request holding an optional already-connected callback and a required
 * permission-not-granted callback.
 */
package app.syvabex

data class ConnectRequestV2(
    val alreadyConnected: ((NordaNorDeviceAlreadyConnected) -> Unit)?,
    val permissionNotGranted: (NordaNorPermissionNotGranted) -> Unit
) : FirmwareVersioned() {
    /**
     * The description omits the V2 suffix, so it reads as ConnectRequest.
     */
    override val description = "ConnectRequest"
}
