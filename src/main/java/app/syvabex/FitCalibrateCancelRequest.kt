/*
 * Stateless singleton FirmwareVersioned request whose only content is a fixed description string.
 */
package app.syvabex

object FitCalibrateCancelRequest : FirmwareVersioned() {
    override val description: String get() = "FitCalibrateCancelRequest"
}
