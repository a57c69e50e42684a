package nordanor.controller

/**
 * Queries right paired device firmware info and see if it needs to be updated
 */
internal suspend fun NordaNorPairedDevicesControllerImpl.rightFirmwareCheck() =
    firmwareRepository.checkFirmware(rightNordaNor.getFirmwareInfo() ?: NordaNorPairedDevicesControllerImpl.UNKNOWN_VERSION)
