/*
 * Request to lace to a tightness value, with an optional not-connected callback and a required
 * invalid-parameter callback; description shows the percent.
 */
package app.syvabex

import app.adapt.kit.LacingValue

data class LaceToPercentRequest(
    val laceTightness: LacingValue,
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)?,
    val invalidInput: (NordaNorInvalidParameter) -> Unit
) : FirmwareVersioned(), HasNotConnectedCallback {
    override val description: String get() {
        return "LaceToPercentRequest[percent: ${laceTightness.percent}]"
    }
}
