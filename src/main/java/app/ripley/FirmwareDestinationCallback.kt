package app.ripley

import callback.Callback
import response.ValueCompletion

/**
 * Once the shoe has acknowledged the slot destination, the transfer becomes the device's current
 * one and the firmware file is offered to the shoe.
 */
class FirmwareDestinationCallback(
    private val transfer: FirmwareTransfer,
    private val listener: ValueCompletion<Boolean, ByteArray, Unit>,
    private val device: RipleyDevice,
    private val toGoldSlot: Boolean,
    private val request: ValueCompletion<Boolean, ByteArray, Unit>,
) : Callback<Boolean> {
    override fun onSuccess(response: Boolean) {
        device.transfer = transfer
        transfer.onFirmwareData(request.value)
    }

    override fun onFailure(throwable: Throwable) {
        transfer.unregister()
        listener.onFailure(throwable)
    }
}
