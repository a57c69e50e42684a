package firmware2

/**
 * Describes the status of a device
 */
interface DeviceStatus {
    /**
     * Whether this device is busy
     */
    val isBusy: Boolean

    /**
     * The error state of the capsense subsystem
     */
    val capsenseError: DeviceError.CapsenseError

    /**
     * The error state of the ble subsystem
     */
    val bleError: DeviceError.BleError

    /**
     * The error state of the mcu subsystem
     */
    val mcuError: DeviceError.McuError

    /**
     * True only when all three subsystems report SlotOkayStatus; any other status, EmptyStatus
     * included, fails. Unparceled statuses still match because their CREATOR returns the
     * singleton.
     */
    object ResetChecks {
        @JvmStatic
        fun allSlotsOkay(status: DeviceStatus): Boolean =
            status.mcuError.errorType == DeviceError.UpdateStatus.SlotOkayStatus
                    && status.bleError.errorType == DeviceError.UpdateStatus.SlotOkayStatus
                    && status.capsenseError.errorType == DeviceError.UpdateStatus.SlotOkayStatus
    }
}
