package firmware2

/**
 * A status that carries the check of the three firmware images: the MCU's, the radio's and the
 * touch sensor's.
 */
interface FirmwareRequirement {
    val mcuError: DeviceError.McuError
    val bleError: DeviceError.BleError
    val capsenseError: DeviceError.CapsenseError
}
