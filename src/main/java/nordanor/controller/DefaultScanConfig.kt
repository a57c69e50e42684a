package nordanor.controller

import app.pairing.PairedDevicesRepository

/**
 * Object to facilitate the NordaNorPairedDevicesControllerImpl initialization
 */
private object DefaultScanConfig
    : () -> PairedDevicesRepository by { PairedDevicesRepository.getInstance() }
