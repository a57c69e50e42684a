package app.ripley

import adapt.device.BatteryStatus
import adapt.device.ChargingState
import response.ResponseListener
import response.ValueCompletion
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Decides from the battery whether a firmware upload starts: a shoe whose charger reports an error
 * is refused; otherwise the upload goes to the upgrade slot. [started] is set once it starts.
 */
class FirmwareUploadCallback(
    private val listener: ValueCompletion<Boolean, ByteArray, Unit>,
    private val device: RipleyDevice,
    private val request: ValueCompletion<Boolean, ByteArray, Unit>,
    private val started: AtomicBoolean,
) : ResponseListener<BatteryStatus> {
    override fun onSuccess(response: BatteryStatus) {
        if (response.state == ChargingState.CHARGING_ERROR || response.state == ChargingState.ERROR) {
            request.onFailure(IllegalStateException("Battery state ${response.state} does not allow a firmware upload"))
            return
        }
        started.set(true)
        device.prepareFirmwareUpload(listener, request, false)
    }

    override fun onFailure(throwable: Throwable) = request.onFailure(throwable)
}
