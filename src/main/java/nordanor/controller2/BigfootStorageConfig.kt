package nordanor.controller2

import firmware2.DeviceError.BleError
import firmware2.DeviceError.CapsenseError
import firmware2.DeviceError.McuError
import firmware2.DeviceError.UpdateStatus
import firmware2.DeviceStatus

/**
 * A shoe's three firmware image slots, by the image id that their stats are read under: the MCU's, the
 * radio's and the touch sensor's (a slot transfer error numbers them 0, 1, 2).
 */
enum class Slot(val imageId: Int) { MAIN(0), SECONDARY(2), USER_SETTINGS(4) }

/** The check of the three slots; isBusy holds while each of them is okay. */
open class SlotStatuses(
    override val mcuError: McuError,
    override val bleError: BleError,
    override val capsenseError: CapsenseError,
) : DeviceStatus {
    override val isBusy: Boolean get() = DeviceStatus.ResetChecks.allSlotsOkay(this)
}

/** The MCU slot failed its check with [type]; the others are okay. */
class BigfootStorageConfig(type: UpdateStatus) :
    SlotStatuses(McuError(type), BleError(UpdateStatus.SlotOkayStatus), CapsenseError(UpdateStatus.SlotOkayStatus))

/** The radio's slot failed its check with [type]; the others are okay. */
class BigfootNetworkConfig(type: UpdateStatus) :
    SlotStatuses(McuError(UpdateStatus.SlotOkayStatus), BleError(type), CapsenseError(UpdateStatus.SlotOkayStatus))

/** The touch sensor's slot failed its check with [type]; the others are okay. */
class BigfootDeviceConfig(type: UpdateStatus) :
    SlotStatuses(McuError(UpdateStatus.SlotOkayStatus), BleError(UpdateStatus.SlotOkayStatus), CapsenseError(type))
