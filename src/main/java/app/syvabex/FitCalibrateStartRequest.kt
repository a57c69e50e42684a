/*
 * Module-internal request that holds separate, required not-connected callbacks for left and
 * right, plus a fixed description.
 */
package app.syvabex

internal data class FitCalibrateStartRequest(
    val leftNotConnected: (NordaNorDeviceNotConnectedError) -> Unit,
    val rightNotConnected: (NordaNorDeviceNotConnectedError) -> Unit
) : FirmwareVersioned() {
    override val description: String get() = "FitCalibrateStartRequest"
}
