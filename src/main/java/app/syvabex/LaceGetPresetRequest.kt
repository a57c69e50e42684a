package app.syvabex

/**
 * No firmware requirement annotation. Only the not-connected case has a handler.
 */
data class LaceGetPresetRequest(override val notConnected: Function1<NordaNorDeviceNotConnectedError, Unit>? = null): FirmwareVersioned(), NotConnectedHandling {
    override val resultName: String
        get() = "LaceGetPresetRequest"
}
