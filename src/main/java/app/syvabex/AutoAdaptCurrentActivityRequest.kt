/*
 * Defines a request that holds no state and requires firmware 2.3.0 or later. Both its
 * not-connected and out-of-date callbacks are fixed to null.
 */
package app.syvabex

@FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
public class AutoAdaptCurrentActivityRequest : FirmwareVersioned(),
    HasNotConnectedCallback,
    StopListenerProvider {

    override val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)?
        get() = null

    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)?
        get() = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class holds no fields, so any two instances are equal. hashCode below depends only
        // on the class, so equal instances also hash alike.
        return other is AutoAdaptCurrentActivityRequest
    }

    override fun hashCode(): Int = javaClass.hashCode()

    override fun toString(): String =
        "AutoAdaptCurrentActivityRequest(notConnected=null, minimumFirmwareRequirementNotMet=null)"
}
