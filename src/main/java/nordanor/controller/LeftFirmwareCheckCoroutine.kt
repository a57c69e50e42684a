package nordanor.controller

/**
 * Queries left paired device firmware info and see if it needs to be updated
 */
internal suspend fun NordaNorPairedDevicesControllerImpl.leftFirmwareCheck() =
    firmwareRepository.checkFirmware(leftNordaNor.getFirmwareInfo() ?: NordaNorPairedDevicesControllerImpl.UNKNOWN_VERSION)
