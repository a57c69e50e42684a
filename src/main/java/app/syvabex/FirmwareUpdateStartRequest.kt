package app.syvabex

import firmware2.Level2

data class FirmwareUpdateStartRequest(
    private val firmwareTransferSpeed: Level2,
    private val notConnected: NotConnected? = null
) : FirmwareVersioned(), HasNotConnectedCallback {
    override fun getNotConnected(): NotConnected? {
        return notConnected
    }

    /**
     * Fixed text that leaves out the transfer speed.
     */
    override fun getDescription(): String {
        return "FirmwareUpdateStartRequest"
    }
}
