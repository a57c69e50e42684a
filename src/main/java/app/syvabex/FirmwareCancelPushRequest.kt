package app.syvabex

/**
 *  NordaNorApi request class that possess the [notConnected] callback.
 *
 *  @param notConnected call back for connection error see [HasNotConnectedCallback]
 */
data class FirmwareCancelPushRequest(
        override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null
) : FirmwareVersioned(), HasNotConnectedCallback {

    /**
     * Fixed name; the notConnected callback is not reflected in it.
     */
    override val description: String get() = "FirmwareCancelPushRequest"
}
