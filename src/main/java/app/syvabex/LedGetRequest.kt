package app.syvabex

data class LedGetRequest(
    private val notConnected: NotConnected? = null
) : FirmwareVersioned(), HasNotConnectedCallback {
    override fun getNotConnected(): NotConnected? {
        return notConnected
    }

    /**
     * Uses the "LEDGet" spelling, matching toString rather than the class name.
     */
    override fun getDescription(): String {
        return "LEDGetRequest"
    }

    override fun toString(): String = "LEDGetRequest(notConnected=$notConnected)"
}
