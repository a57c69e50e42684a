package app.syvabex

/**
 *  NordaNorApi request class.
 *
 *  Class for auto adapt start request.
 *
 *  [notConnected] call back for connection error see [HasNotConnectedCallback]
 */
@FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
class AutoAdaptStartRequest : FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider {
    /**
     * This request never supplies callbacks for not-connected or firmware-too-old errors.
     */
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)?
        get() = null

    override val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)?
        get() = null

    /**
     * The class holds no state, so any two instances are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is AutoAdaptStartRequest
    }

    // All instances are equal, so they share one hash code.
    override fun hashCode(): Int = 0

    /**
     * Fixed text, since there is no per-instance state to print.
     */
    override fun toString(): String =
            "AutoAdaptStartRequest(nordaNorAutoAdaptConfiguration=null, notConnected=null, invalidInput=null, noActiveSessionDetected=null, minimumFirmwareRequirementNotMet=null)"
}
