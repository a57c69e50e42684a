package app.syvabex

import app.adapt.kit.LacingValue

data class LaceToPercentRequest(
    private val laceTightness: LacingValue,
    private val notConnected: NotConnected?,
    private val invalidInput: InvalidInputCallback
) : FirmwareVersioned(), HasNotConnectedCallback {

    override fun getNotConnected(): NotConnected? {
        return notConnected
    }

    /**
     * Includes the target percent so that descriptions of different requests can be told apart.
     */
    override fun getDescription(): String {
        return "LaceToPercentRequest[percent: ${laceTightness.percent}]"
    }
}
