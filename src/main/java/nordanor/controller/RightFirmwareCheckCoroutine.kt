package nordanor.controller

/**
 * Queries right paired device firmware info and see if it needs to be updated
 */
private suspend fun NordaNorPairedDevicesControllerImpl.rightFirmwareCheck() =
    statistics.checkFirmware(rightNordaNor.getFirmwareInfo())
