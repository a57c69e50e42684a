package nordanor.controller

/**
 * Queries left paired device firmware info and see if it needs to be updated
 */
private suspend fun NordaNorPairedDevicesControllerImpl.leftFirmwareCheck() =
    statistics.checkFirmware(leftNordaNor.getFirmwareInfo())
